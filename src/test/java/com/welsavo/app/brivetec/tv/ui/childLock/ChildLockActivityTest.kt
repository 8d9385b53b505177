/*
 * Checks that the account page's "Child lock" row leads to a QR code of the child-lock settings
 * link. After signing in, the test opens the lobby on the account page and clicks the row. It then
 * starts the recorded intent as a real activity, reads the QR bitmap's pixels and decodes them
 * with ZXing. Each step waits with until, because the views are filled after asynchronous loads.
 */
package com.welsavo.app.brivetec.tv.ui.childLock

import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import app.ui.binding.RowListBinding
import app.ui.binding.ThumbnailItemBinding
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.welsavo.app.brivetec.tv.ui.account.AccountFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.openLobbyPage
import testing.signInPartnerMember

/**
 * The account page's "Child lock" entry (member m1002, whose lock the stand-in holds) opens the
 * child lock screen: a QR code of the app's child-lock settings link, for the viewer's phone (the
 * lock itself is set there, not on the TV).
 */
@RunWith(RobolectricTestRunner::class)
class ChildLockActivityTest : AppTest() {

    @Test
    fun accountEntryShowsTheSettingsQrCode() {
        signInPartnerMember()
        // openLobbyPage gives three values; the lambda picks titleLayout as the menu entry that
        // opens the account page, and only the lobby and the page view are kept.
        val (lobby, _, page) = openLobbyPage(AccountFragment::class.java) { it.titleLayout }
        // The rows may be bound after the page shows, so the search is retried until a child whose
        // texts include "Child lock" exists; that child gets the click.
        until { RowListBinding.bind(page).itemList.let { list ->
            (0 until list.childCount).map(list::getChildAt).firstOrNull { "Child lock" in texts(it) } } }.performClick()
        // Robolectric only records the started intent, so the test builds the activity from it
        // itself.
        val intent = until { shadowOf(lobby).nextStartedActivity }
        assertEquals(ChildLockActivity::class.java.name, intent.component?.className)

        val screen = Robolectric.buildActivity(ChildLockActivity::class.java, intent).setup().get()
        val binding = ThumbnailItemBinding.bind(screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        // The image is set later, so this waits until the drawable is a BitmapDrawable.
        val qr = until { (binding.qrCodeImage.drawable as? BitmapDrawable)?.bitmap }
        // A stride equal to the width fills the array row after row, the layout RGBLuminanceSource
        // reads.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        // QRCodeReader throws if no code is found in the bitmap, which fails the test.
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertEquals("brivetec://www.streaming.example/user/child-lock", link)
        assertTrue(binding.qrCodeImage.isActivated)
        assertTrue("Child lock" in texts(binding.root))
    }
}

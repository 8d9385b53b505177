package com.welsavo.app.brivetec.tv.ui.purchase

import android.os.Looper
import android.view.ViewGroup
import app.ui.binding.PurchaseItemBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import playbilling.StandInBillingClient
import server.StubServer
import testing.AppTest
import testing.signInPartnerMember

/**
 * The voucher screen (as the player's paywall opens it) shows the stand-in's package 1; Play lists
 * its product, but the member doesn't pay: Play's flow ends cancelled, no receipt goes to the
 * server and nothing is granted (BillingRepository drops the cancelled update, so no dialog).
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseVoucherIapActivityTest : AppTest() {

    @Test
    fun showsThePackageAndAnUnpaidPurchaseGrantsNothing() {
        StandInBillingClient.answerProducts(listOf(StandInBillingClient.product("vip_monthly", "VIP", "NT$190", 190_000_000)))
        signInPartnerMember()
        val intent = PurchaseVoucherIapActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "VIP Monthly", "2001")
        val activity = Robolectric.buildActivity(PurchaseVoucherIapActivity::class.java, intent).setup().get()
        val b = PurchaseItemBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

        until { b.titleText.text.takeIf { it.isNotEmpty() && !b.detailBinding.root.isShown } }
        assertEquals(listOf("VIP", "NT$190", "NT$230"), listOf(b.titleText, b.priceText, b.strikePriceText).map { it.text.toString() })

        b.root.performClick()
        until { b.detailBinding.root.takeIf { it.isShown } }
        repeat(2) { Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(StubServer.requests().none { it["path"].asString.endsWith("verify-receipt") })
        assertNull(ShadowDialog.getLatestDialog())
    }
}

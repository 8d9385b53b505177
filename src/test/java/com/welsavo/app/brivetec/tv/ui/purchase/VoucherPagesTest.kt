/*
 * Each test builds one voucher page through Robolectric with that activity's own createIntent,
 * binds the root of its content view to the page's generated binding, and passes the binding's QR
 * image and close button to assertQrAndClose. That check needs the QR view to hold a bitmap by the
 * time setup() returns, and the activity to be finishing right after the close click.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.ui.binding.ItemActionBinding
import app.ui.binding.ItemMenuBinding
import com.welsavo.app.brivetec.tv.ui.purchase.entity.voucher.policy.PolicyType
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.AppTest

/**
 * The voucher FAQ and policy pages open with their QR code drawn, and their close button closes
 * them.
 */
@RunWith(RobolectricTestRunner::class)
class VoucherPagesTest : AppTest() {

    @Test
    fun faqOpensWithQrCodeAndCloses() {
        val activity = Robolectric.buildActivity(VoucherFaqActivity::class.java,
            VoucherFaqActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The FAQ page's layout is read through ItemActionBinding, whose bind looks up each of its
        // views by id under this root.
        val b = ItemActionBinding.bind(content(activity))
        assertQrAndClose(activity, b.iconOne, b.actionButton)
    }

    @Test
    fun policyOpensWithQrCodeAndCloses() {
        val intent = VoucherPolicyActivity.createIntent(RuntimeEnvironment.getApplication(), PolicyType.TermsOfService)
        val activity = Robolectric.buildActivity(VoucherPolicyActivity::class.java, intent).setup().get()
        // The policy page uses a different layout, so it is read through ItemMenuBinding, though
        // both expose iconOne and actionButton.
        val b = ItemMenuBinding.bind(content(activity))
        assertQrAndClose(activity, b.iconOne, b.actionButton)
    }

    /**
     * android.R.id.content is the frame that setContentView fills, so its first child is the root
     * of the page's own layout.
     */
    private fun content(activity: android.app.Activity) =
        activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)

    private fun assertQrAndClose(activity: android.app.Activity, qr: ImageView, close: android.view.View) {
        // The safe cast turns a missing drawable and any non-bitmap drawable into null, so either
        // case fails here.
        assertNotNull(qr.drawable as? BitmapDrawable)
        close.performClick()
        // performClick runs the listener at once, so finishing must already be under way, with no
        // looper idling needed.
        assertTrue(activity.isFinishing)
    }
}

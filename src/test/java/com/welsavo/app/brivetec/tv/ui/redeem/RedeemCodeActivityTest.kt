package com.welsavo.app.brivetec.tv.ui.redeem

import android.view.ViewGroup
import app.ui.binding.LoadingFormBinding
import com.welsavo.app.brivetec.tv.R
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import testing.AppTest
import testing.signInPartnerMember

/**
 * A code from the stand-in's data (VIP30DAYS) redeemed on the redeem screen ends in the completion
 * dialog; the same code a second time is refused (409): the screen drops its loading overlay and
 * stays on the form, with no completion (the app shows no message for that error code).
 */
@RunWith(RobolectricTestRunner::class)
class RedeemCodeActivityTest : AppTest() {

    @Test
    fun codeIsAcceptedOnceAndRefusedTheSecondTime() {
        signInPartnerMember()
        val done = RuntimeEnvironment.getApplication().getString(R.string.text_coupon_redemption_complete_title)

        submit("VIP30DAYS")
        assertTrue(done in until { ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) } })
        val completion = ShadowDialog.getLatestDialog()

        val second = submit("VIP30DAYS")
        until { StubServer.requests().count { it["path"].asString == "/redeem-code" }.takeIf { it == 2 } }
        until { second.overlay.takeIf { !it.isShown } }
        assertTrue(second.input.isShown)
        assertSame(completion, ShadowDialog.getLatestDialog())
    }

    /** Submits the code on a fresh redeem screen, opened as the navigator opens it. */
    private fun submit(code: String): LoadingFormBinding {
        val intent = RedeemCodeActivity.createIntent(RuntimeEnvironment.getApplication(), code, "test")
        val activity = Robolectric.buildActivity(RedeemCodeActivity::class.java, intent).setup().get()
        val binding = LoadingFormBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        binding.submitButton.performClick()
        return binding
    }
}

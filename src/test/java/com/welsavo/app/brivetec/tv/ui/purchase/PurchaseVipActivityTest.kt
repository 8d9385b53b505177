package com.welsavo.app.brivetec.tv.ui.purchase

import android.view.ViewGroup
import app.ui.binding.DetailPageBinding
import com.welsavo.app.brivetec.tv.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.signInPartnerMember

/**
 * "I have bought VIP" on the VIP purchase screen fetches the profile again; a member who has not
 * paid (the partner login's m1002, no package) gets the failure dialog, not the success one.
 */
@RunWith(RobolectricTestRunner::class)
class PurchaseVipActivityTest : AppTest() {

    @Test
    fun unpaidMemberGetsTheFailureDialog() {
        signInPartnerMember()
        val intent = PurchaseVipActivity.createIntent(RuntimeEnvironment.getApplication(), "test")
        val activity = Robolectric.buildActivity(PurchaseVipActivity::class.java, intent).setup().get()
        val binding = DetailPageBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))

        binding.watchButton.performClick()
        val failed = activity.getString(R.string.text_purchase_vip_failed_title)
        val success = activity.getString(R.string.text_purchase_vip_success_title)
        val texts = until { ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) } }
        assertTrue(texts.toString(), failed in texts && success !in texts)
    }
}

package com.welsavo.app.brivetec.tv.ui.partner

import android.view.View
import android.view.ViewGroup
import app.platform.PartnerFeatureManager
import app.ui.binding.ContentCardBinding
import app.ui.binding.FrameButtonBinding
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.partner.purchase.HomePlusBindActivity
import com.welsavo.app.brivetec.tv.ui.partner.purchase.HomePlusPurchaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest

/**
 * The partner page opened with the purchase feature of the stand-in's partner list shows its two
 * shortcuts; each opens its Home+ screen, which on this device (no DTVKit card service) reports
 * that the partner TV can't be opened.
 */
@RunWith(RobolectricTestRunner::class)
class PartnerActivityTest : AppTest() {

    @Test
    fun shortcutsOpenTheHomePlusScreens() {
        val app = RuntimeEnvironment.getApplication()
        val feature = until { get<PartnerFeatureManager>(PartnerFeatureManager::class.java).getPurchaseFeature() }
        val partner = Robolectric.buildActivity(PartnerActivity::class.java, PartnerActivity.createIntent(app, feature)).setup().get()
        val page = ContentCardBinding.bind(content(partner))
        val buttons = until { (0 until page.container.childCount).map { page.container.getChildAt(it) }.takeIf { it.size == 2 } }
        assertEquals(listOf("Buy with Home+", "Bind my Home+ card"), buttons.flatMap { texts(it) })

        for ((button, screen) in buttons.zip(listOf(HomePlusPurchaseActivity::class.java, HomePlusBindActivity::class.java))) {
            FrameButtonBinding.bind(button).button.performClick()
            val started = shadowOf(partner).nextStartedActivityForResult
            assertEquals(screen.name to 5489, started.intent.component!!.className to started.requestCode)
            Robolectric.buildActivity(screen, started.intent).setup()
            val failed = app.getString(R.string.partner_iptv_open_failed)
            val shown = until { ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) }?.takeIf { failed in it } }
            assertTrue(shown.toString(), failed in shown)
            ShadowDialog.reset()
        }
    }

    private fun content(activity: android.app.Activity): View =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
}

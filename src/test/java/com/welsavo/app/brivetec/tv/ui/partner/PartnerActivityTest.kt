package com.welsavo.app.brivetec.tv.ui.partner

import android.app.Activity
import android.content.ComponentName
import android.content.IntentFilter
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.partner.feature.MemberManager
import app.platform.PartnerFeatureManager
import app.ui.binding.ContentCardBinding
import app.ui.binding.FrameButtonBinding
import casservice.StandInCasService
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
import stbservice.StandInStbService
import testing.AppTest
import testing.signInPartnerMember

/**
 * The partner page opened with the purchase feature of the stand-in's partner list shows its two
 * shortcuts; each opens its Home+ screen, which on this device (no DTVKit card service) reports
 * that the partner TV can't be opened. With the box's card service installed (its stand-in), the
 * bind shortcut binds the member to the box's card, and the purchase shortcut opens the partner's
 * page for the card, whose purchase the stand-in server refuses as unpaid.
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

    @Test
    fun bindShortcutBindsTheBoxCard() {
        installOnBox(ComponentName("org.dtvkit.inputsource", "org.dtvkit.inputsource.DtvkitCasService"), StandInCasService())
        signInPartnerMember()
        shortcut("Bind my Home+ card", HomePlusBindActivity::class.java)
        val bound = RuntimeEnvironment.getApplication().getString(R.string.bind_homeplus_success_title)
        until { ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) }?.takeIf { bound in it } }
        val member = get<MemberManager>(MemberManager::class.java)
        until { member.getProfile().identityProviders.find { it.provider == "homeplus" && it.oauthId == StandInCasService.CARD_SN } }
    }

    @Test
    fun purchaseShortcutIsRefusedUnpaid() {
        installOnBox(ComponentName("com.inspur.tang.mwtvinput", "com.inspur.tang.mwtvinput.MWService"), StandInStbService())
        signInPartnerMember()
        val web = shortcut("Buy with Home+", HomePlusPurchaseActivity::class.java).findViewById<WebView>(R.id.web_view)!!
        assertEquals("https://homeplus.example/packs/${StandInStbService.CARD_ID}", until { shadowOf(web).lastLoadedUrl })
        // The partner's page, which a JVM can't load, goes to its result URL (subscription, package), then to its success URL.
        for (url in listOf("https://homeplus.example/result/HP-VIP-1/1", "https://homeplus.example/success/HP-VIP-1/1")) {
            web.webViewClient.shouldOverrideUrlLoading(web, url)
        }
        val refused = RuntimeEnvironment.getApplication().getString(R.string.partner_activate_failed)
        until { ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it) }?.takeIf { refused in it } }
    }

    /** The box's card service, installed for [component] as a box has it. */
    private fun installOnBox(component: ComponentName, service: IBinder) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter("org.dtvkit.inputsource.DtvkitCasService"))
        shadowOf(app).setComponentNameAndServiceForBindService(component, service)
    }

    /** Opens the partner page and presses its shortcut [label]; gives the [screen] it starts. */
    private fun <T : Activity> shortcut(label: String, screen: Class<T>): T {
        val feature = until { get<PartnerFeatureManager>(PartnerFeatureManager::class.java).getPurchaseFeature() }
        val partner = Robolectric.buildActivity(PartnerActivity::class.java, PartnerActivity.createIntent(RuntimeEnvironment.getApplication(), feature)).setup().get()
        val page = ContentCardBinding.bind(content(partner))
        val button = until { (0 until page.container.childCount).map { page.container.getChildAt(it) }.find { label in texts(it) } }
        FrameButtonBinding.bind(button).button.performClick()
        return Robolectric.buildActivity(screen, shadowOf(partner).nextStartedActivityForResult.intent).setup().get()
    }

    private fun content(activity: android.app.Activity): View =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
}

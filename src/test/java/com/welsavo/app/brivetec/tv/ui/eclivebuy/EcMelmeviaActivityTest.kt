package com.welsavo.app.brivetec.tv.ui.eclivebuy

import android.webkit.WebView
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import testing.AppTest

/**
 * The live-buy page as the navigator opens it: it loads its URL, and ten seconds after the page
 * has loaded a guest is reminded to sign in; the reminder's sign-in leads to the login.
 */
@RunWith(RobolectricTestRunner::class)
class EcMelmeviaActivityTest : AppTest() {

    @Test
    fun aGuestIsRemindedToSignInAndSentToTheLogin() {
        val url = "https://www.streaming.example/ec/live/ec-v1?tv=1"
        val intent = EcMelmeviaActivity.createIntent(RuntimeEnvironment.getApplication(), url)
        val activity = Robolectric.buildActivity(EcMelmeviaActivity::class.java, intent).setup().get()
        val web = activity.findViewById<WebView>(R.id.melmevia_web_view)
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        shadowOf(web).webViewClient.onPageFinished(web, url)
        val signIn = activity.getString(R.string.feature_login_login)
        until { ShadowDialog.getLatestDialog()?.window?.decorView?.let { find(it, signIn) } }.performClick()
        assertEquals(LoginActivity::class.java.name,
            until { shadowOf(activity).nextStartedActivity }.component?.className)
    }

    /** The dialog's button showing [text]. */
    private fun find(v: View, text: String): View? = if (v !is ViewGroup) v.takeIf { texts(it) == listOf(text) }
        else (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
}

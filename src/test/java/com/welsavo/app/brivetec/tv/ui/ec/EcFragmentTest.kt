package com.welsavo.app.brivetec.tv.ui.ec

import android.webkit.WebView
import android.view.ViewGroup
import com.welsavo.app.brivetec.tv.ui.eclivebuy.EcMelmeviaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.openLobbyPage

/**
 * The live-buy page: the stand-in's shop has live videos, so the lobby shows its menu entry; the
 * page loads the shop's share page, and a video the page reports (window.Android.PAGE_VIEW) opens
 * the signed live-buy page.
 */
@RunWith(RobolectricTestRunner::class)
class EcFragmentTest : AppTest() {

    @Test
    fun theShopPageLoadsAndAVideoOpensTheLiveBuyPage() {
        val (lobby, _, view) = openLobbyPage(EcFragment::class.java) { it.lobbyMenuEc }
        val web = until {
            (view.findViewById<ViewGroup>(com.welsavo.app.brivetec.tv.R.id.webContainer)?.getChildAt(0) as? WebView)
                ?.takeIf { shadowOf(it).lastLoadedUrl?.startsWith("https://www.streaming.example/ec/share/") == true }
        }
        val page = shadowOf(web).getJavascriptInterface("Android")
        page.javaClass.getMethod("PAGE_VIEW", String::class.java).apply { isAccessible = true }
            .invoke(page, """{"event":"PAGE_VIEW","data":{"viewId":"ec-v1"}}""")

        val started = until { shadowOf(lobby).nextStartedActivity }
        assertEquals(EcMelmeviaActivity::class.java.name, started.component?.className)
        assertTrue(started.getStringExtra("extra_url")!!.startsWith("https://www.streaming.example/ec/live/ec-v1?"))
    }
}

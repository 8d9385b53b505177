package com.welsavo.app.brivetec.tv.ui.landing

import android.view.View
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.MainTVActivity
import com.welsavo.app.brivetec.tv.ui.landing.drama.LandingDramaFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.launchLobby

/**
 * The landing page the stand-in has for guests (a drama's, lp-drama) opens over the lobby after
 * the splash; its redirect button hands the drama's link to the deep-link activity and closes.
 */
@RunWith(RobolectricTestRunner::class)
class LandingFragmentTest : AppTest() {

    @Test
    fun aGuestSeesTheDramaLandingAndItsButtonOpensTheDrama() {
        val (lobby, _) = launchLobby()
        val landing = until {
            lobby.supportFragmentManager.fragments.filterIsInstance<LandingDramaFragment>().firstOrNull()
                ?.takeIf { f -> f.view?.let { "Harbour Lights is here" in texts(it) } == true }
        }
        landing.requireView().findViewById<View>(R.id.primaryButton)!!.performClick()

        val started = until { shadowOf(lobby).nextStartedActivity }
        assertEquals(MainTVActivity::class.java.name, started.component?.className)
        assertEquals("/drama/2002", started.data?.path)
        until { landing.isAdded.takeIf { !it } }
        assertTrue(lobby.supportFragmentManager.fragments.none { it is LandingFragment })
    }
}

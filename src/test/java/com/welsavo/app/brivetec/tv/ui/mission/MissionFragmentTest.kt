package com.welsavo.app.brivetec.tv.ui.mission

import android.view.View
import app.ui.binding.LoadingCardBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer
import testing.AppTest
import testing.launchLobby

/**
 * The lobby's mission page, reached from the launcher by its menu entry: it shows the reward
 * store's QR code, made from the link the stand-in's URL shortener hands out.
 */
@RunWith(RobolectricTestRunner::class)
class MissionFragmentTest : AppTest() {

    @Test
    fun missionPageShowsTheRewardStoreQrCode() {
        val (lobby, menu) = launchLobby()
        menu.browseLayout.requestFocus() // the menu, as the D-pad moves left to it
        menu.channelLayout.requestFocus()
        // A page first opened is added by an asynchronous commit, so the lobby's start call
        // (onStart2) finds no view yet and skips it; it starts when the menu comes back to it.
        shadowOf(Looper.getMainLooper()).idle()
        menu.menuLayout.requestFocus()
        menu.channelLayout.requestFocus()

        val page = until {
            lobby.supportFragmentManager.findFragmentByTag(MissionFragment::class.java.simpleName)
                ?.view?.takeIf { it.isShown }
        }
        val card = LoadingCardBinding.bind(page)
        until { card.leftIcon.drawable?.takeIf { card.missionQrcodeLoading.visibility == View.GONE } }
        assertTrue(StubServer.requests().any { it["path"].asString == "/v4/shorten" })
    }
}

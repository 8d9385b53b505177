package com.welsavo.app.brivetec.tv.ui.mission

import android.view.View
import app.ui.binding.LoadingCardBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StubServer
import testing.AppTest
import testing.openLobbyPage

/**
 * The lobby's mission page, reached from the launcher by its menu entry: it shows the reward
 * store's QR code, made from the link the stand-in's URL shortener hands out.
 */
@RunWith(RobolectricTestRunner::class)
class MissionFragmentTest : AppTest() {

    @Test
    fun missionPageShowsTheRewardStoreQrCode() {
        val card = LoadingCardBinding.bind(openLobbyPage(MissionFragment::class.java) { it.channelLayout }.third)
        until { card.leftIcon.drawable?.takeIf { card.missionQrcodeLoading.visibility == View.GONE } }
        assertTrue(StubServer.requests().any { it["path"].asString == "/v4/shorten" })
    }
}

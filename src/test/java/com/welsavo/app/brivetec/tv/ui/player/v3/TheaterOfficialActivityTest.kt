package com.welsavo.app.brivetec.tv.ui.player.v3

import android.view.KeyEvent
import app.partner.feature.MemberManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import server.StubServer
import watchrecord.WatchRecordRepository

/**
 * A signed-in member presses watch on a drama's page: the page routes to the v3 player, which
 * streams episode 1 from the stand-in (after a pre-roll break with no ad), keeps its progress in
 * the watch history, reports the start to the events endpoint, and at its end goes on to episode
 * 2; back then closes the player. While it plays, left seeks it back and center pauses it.
 */
@RunWith(RobolectricTestRunner::class)
class TheaterOfficialActivityTest : OfficialPlayerTest() {

    @Test
    fun anEpisodePickedOnTheDramaPagePlaysPausesSeeksSavesItsProgressAndMovesOnToTheNext() {
        val player = openPlayer("2902")

        // The position advances while playing, left seeks 10 s back (here, to the start), center
        // pauses it (and opens the controller, whose time bar takes center again to resume).
        val first = until { player.exo.takeIf { it.isPlaying && player.state.isControllerEnable }?.currentPosition?.takeIf { it > 0 } }
        val later = until { player.exo.currentPosition.takeIf { it > first } }
        player.press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0L, until { player.exo.currentPosition.takeIf { it < later } })
        player.press(KeyEvent.KEYCODE_DPAD_CENTER)
        until { player.exo.takeIf { !it.isPlaying } }
        idle() // the playback thread reports where it stopped
        val paused = player.exo.currentPosition
        idle()
        assertEquals(paused, player.exo.currentPosition)
        player.press(KeyEvent.KEYCODE_DPAD_CENTER)

        until { paths().takeIf { "/media/2902/2.wav" in it } }
        val paths = paths()
        assertTrue(paths.toString(), paths.indexOf("/media/2902/1.wav") < paths.indexOf("/v1/playbackAuth"))
        assertTrue(paths.toString(), paths.indexOf("/user/watchHistory") < paths.indexOf("/media/2902/2.wav"))
        val userId = get<MemberManager>(MemberManager::class.java).getProfile().id
        val records = get<WatchRecordRepository>(WatchRecordRepository::class.java)
            .getLocalWatchRecords(userId, "2902").blockingGet()
        assertTrue(records.map { it.episodeAvailable }.toString(), records.any { it.episodeAvailable == 1 })
        // Starting playback was reported to the in-stream events endpoint.
        assertTrue(StubServer.events().any { "\"contentId\":\"2902\"" in it.toString() && "ClickPlay" in it.toString() })
        // The pre-roll break was asked for: the ad stand-in had no ad, and the break's end was reported
        // with the drama's id and name.
        val preRoll = until {
            StubServer.amplitudeEvents().map { it.asJsonObject }.filter { it["event_type"].asString == "Ad Video Stopped" }
                .map { it["event_properties"].asJsonObject }.firstOrNull { it["ad_type"].asString == "pre_roll" }
        }
        assertEquals("error", preRoll["ad_action_trigger"].asString)
        assertEquals("2902", preRoll["content_id"].asString)
        assertEquals("Salt Road", preRoll["content_name"].asString)

        player.onBackPressedDispatcher.onBackPressed()
        assertTrue(player.isFinishing)
    }
}

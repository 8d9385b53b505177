package com.welsavo.app.brivetec.tv.ui.player.fast

import android.app.Activity
import android.view.KeyEvent
import androidx.media3.common.Player
import app.player.playable.PluginForwardingPlayerListener
import app.player2.PlayerWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppTest
import testing.RealTimeAudioTrack
import java.time.Instant

/**
 * The home page's FAST row opens channel 7, a marathon of Tea House Days episodes 1 and 2 (4 s
 * each) looping since 2025-01-01: the player plays the episode on air from its offset, the overlay
 * names it, and channel down switches to channel 8 (Harbour Lights episode 1). The programmes play
 * in real time, as on air.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi", shadows = [RealTimeAudioTrack::class])
class TheaterFastActivityTest : AppTest() {

    private val TheaterFastActivity.player
        get() = PluginForwardingPlayerListener::class.java.getDeclaredField("player")
            .apply { isAccessible = true }.get(getPlayerManager()) as PlayerWrapper

    private fun PlayerWrapper.uri() = currentMediaItem?.localConfiguration?.uri?.path

    @Test
    fun channelPlaysTheProgrammeOnAirFromItsOffsetAndChannelDownSwitches() {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = TheaterFastActivity.createIntent(home, 7, null, null, "home")
        val t0 = System.currentTimeMillis()
        val activity = Robolectric.buildActivity(TheaterFastActivity::class.java, intent).setup().get()
        val path = until { activity.player.uri() }
        val start = activity.player.currentPosition
        val t1 = System.currentTimeMillis()
        // The episode and offset loaded are those on air at some moment of the channel's fetch.
        val episode = path.removePrefix("/media/2001/").removeSuffix(".wav").toInt()
        val sinceStart = t0 - Instant.parse("2025-01-01T00:00:00Z").toEpochMilli()
        assertTrue("$path at $start", Math.floorMod((episode - 1) * 4000 + start - sinceStart, 8000L) <= t1 - t0)
        until { texts(activity.window.decorView).takeIf { "Tea House Days Episode $episode" in it } }
        until { activity.player.takeIf { it.currentPosition > start || it.playbackState == Player.STATE_ENDED } }

        activity.getActivityBinding().playerLayout.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        until { activity.player.uri()?.takeIf { it == "/media/2002/1.wav" } }
        assertEquals(8, activity.getStore().state.fastId)
        until { texts(activity.window.decorView).takeIf { "Harbour Lights Episode 1" in it } }
    }

    /**
     * Channel 9 runs Tea House Days episodes 1 and 2 in turn from the stand-in's start ("selected"),
     * for six minutes, longer than this class takes even on a busy machine: each programme's end
     * plays the next, and the store (the overlay's programme) follows.
     */
    @Test
    fun theEndOfAProgrammePlaysTheScheduledNextOne() {
        val activity = open(9)
        val episode = until { activity.player.uri() }.removePrefix("/media/2001/").removeSuffix(".wav").toInt()
        until { activity.player.uri()?.takeIf { it == "/media/2001/${3 - episode}.wav" } }
        until { activity.getStore().state.currentProgram?.takeIf { it.episodeId == 3 - episode } }
        assertEquals("/media/2001/${3 - episode}.wav", activity.player.uri())
        until { activity.player.uri()?.takeIf { it == "/media/2001/$episode.wav" } }
    }

    /** Channel 7's marathon plays its two programmes in turn and starts over after the last. */
    @Test
    fun aMarathonPlaysItsProgrammesInTurnAndStartsOver() {
        val activity = open(7)
        val episode = until { activity.player.uri() }.removePrefix("/media/2001/").removeSuffix(".wav").toInt()
        until { activity.player.uri()?.takeIf { it == "/media/2001/${3 - episode}.wav" } }
        until { activity.player.uri()?.takeIf { it == "/media/2001/$episode.wav" } }
    }

    private fun open(fastId: Int): TheaterFastActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val intent = TheaterFastActivity.createIntent(home, fastId, null, null, "home")
        return Robolectric.buildActivity(TheaterFastActivity::class.java, intent).setup().get()
    }
}

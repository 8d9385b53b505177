/*
 * Runs the v2 player through one member session: the config default is awaited, the drama page's
 * intent starts TheaterActivity, and the fragment's player, read by reflection, is checked for
 * progress, for a pause that holds its position, and for a watch-history PUT sent after teardown.
 */
package com.welsavo.app.brivetec.tv.ui.player.v2

import android.app.ActivityManager
import android.view.KeyEvent
import androidx.media3.common.Player
import app.player2.PlayerWrapper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welsavo.app.brivetec.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StubServer
import testing.AppTest
import testing.watchFromDramaPage
import testing.RealTimeAudioTrack
import testing.signInPartnerMember
import watchrecord.WatchRecordRepository

/**
 * With remote config turning the v3 player off, a member's episode picked on a drama's page plays
 * in the v2 player: episode 1 from the stand-in advances, the play/pause key pauses it, and back
 * closes the player with its progress put to the watch history.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class TheaterActivityTest : AppTest() {

    /**
     * The block gives null for its first five calls and Unit on the sixth, so until polls at least
     * six times; n sits outside the block so its count survives between polls.
     */
    private fun idle() { var n = 0; until { Unit.takeIf { ++n > 5 } } }

    @Test
    fun withV3OffAnEpisodePickedOnTheDramaPagePlaysPausesAndSavesItsProgress() {
        // setDefaultsAsync only starts the write, so its task is awaited before anything reads the
        // config.
        val set = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("player_v3_maximum_unsupported_version_code_atv" to 165L))
        until { set.isComplete.takeIf { it } }
        val userId = signInPartnerMember()
        val intent = watchFromDramaPage("2001")
        assertEquals(TheaterActivity::class.java.name, intent.component?.className)
        val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        // Robolectric's ActivityManager lists no task unless given one; here the listed task has
        // the player on top.
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = intent.component }))
        val controller = Robolectric.buildActivity(TheaterActivity::class.java, intent).setup()
        val player = controller.get()
        val fragment = player.supportFragmentManager.findFragmentByTag(player.getString(R.string.theaterFragmentTag))!!
        // Reads the private field playerWrapper by reflection, so renaming that field breaks this
        // line.
        val exo = TheaterFragment::class.java.getDeclaredField("playerWrapper").apply { isAccessible = true }.get(fragment) as PlayerWrapper

        // first is a position above zero taken while playing; waiting for a larger one proves that
        // playback advances.
        val first = until { exo.takeIf { it.isPlaying }?.currentPosition?.takeIf { it > 0 } }
        until { exo.currentPosition.takeIf { it > first } }
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { player.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) }
        // playWhenReady false while the player is still STATE_READY means paused, not buffering or
        // ended.
        until { exo.takeIf { !it.playWhenReady && it.playbackState == Player.STATE_READY } }
        idle() // the playback thread reports where it stopped
        val paused = exo.currentPosition
        idle()
        assertEquals(paused, exo.currentPosition)
        // Each call recounts the requests, so before is the number of PUTs made before leaving the
        // player.
        val puts = { StubServer.requests().count { it["path"].asString == "/user/watchHistory" && it["method"].asString == "PUT" } }
        val before = puts()

        player.onBackPressedDispatcher.onBackPressed()
        assertTrue(player.isFinishing)
        // A new PUT is awaited only after the lifecycle that Android would run on finish.
        controller.pause().stop().destroy()
        until { puts().takeIf { it > before } }
        val records = get<WatchRecordRepository>(WatchRecordRepository::class.java).getLocalWatchRecords(userId, "2001").blockingGet()
        assertTrue(records.map { it.episodeAvailable }.toString(), records.any { it.episodeAvailable >= 1 })
    }
}

package com.welsavo.app.brivetec.tv.ui.player.v3

import android.app.ActivityManager
import android.content.Intent
import android.media.AudioTrack
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.account.AccountRepository
import app.partner.feature.MemberManager
import app.player2.PlayerWrapper
import app.store.Store
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import provider.AccessTokenProvider
import server.StubServer
import testing.AppTest
import watchrecord.WatchRecordRepository

/**
 * A signed-in member presses watch on a drama's page: the page routes to the v3 player, which
 * streams episode 1 from the stand-in (after a pre-roll break with no ad), keeps its progress in
 * the watch history, reports the start to the events endpoint, and at its end goes on to episode
 * 2; back then closes the player. While it plays, center pauses it and left seeks it back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TheaterOfficialActivityTest.RealTimeAudioTrack::class])
class TheaterOfficialActivityTest : AppTest() {

    /** Robolectric's audio track plays what it is given at once; this one plays it in real time. */
    @Implements(AudioTrack::class)
    class RealTimeAudioTrack : ShadowAudioTrack() {
        @RealObject private lateinit var track: AudioTrack
        private var played = 0L
        private var last = 0L

        @Implementation
        override fun getPlaybackHeadPosition(): Int {
            val now = System.nanoTime() / 1_000_000
            if (last > 0 && track.playState == AudioTrack.PLAYSTATE_PLAYING) played += (now - last) * track.sampleRate / 1000
            last = now
            played = minOf(played, super.getPlaybackHeadPosition().toLong())
            return played.toInt()
        }
    }

    private fun View.buttons(): List<Button> = when (this) {
        is Button -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).buttons() }
        else -> emptyList()
    }

    private fun paths() = StubServer.requests().map { it.get("path").asString }

    /** The v3 player opened as the drama page starts it, with the system reporting it on top. */
    private fun openPlayer(dramaId: String): TheaterOfficialActivity {
        val intent = watchFromDramaPage(dramaId)
        assertEquals(TheaterOfficialActivity::class.java.name, intent.component?.className)
        val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = intent.component }))
        return Robolectric.buildActivity(TheaterOfficialActivity::class.java, intent).setup().get()
    }

    private fun TheaterOfficialActivity.field(name: String): Any? =
        TheaterOfficialActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    /** The intent the drama page starts when the signed-in member presses watch. */
    private fun watchFromDramaPage(dramaId: String): Intent {
        get<AccountRepository>(AccountRepository::class.java).registerDevice("", "", "", "", "", "", "").blockingGet()
        val members = get<MemberManager>(MemberManager::class.java)
        val tokens = get<AccessTokenProvider>(AccessTokenProvider::class.java)
        until { (members.isMemberLoggedIn() && tokens.getAccessToken().isNotEmpty()).takeIf { it } }
        val page = Robolectric.buildActivity(DramaInfoActivity::class.java,
            DramaInfoActivity.createIntent(RuntimeEnvironment.getApplication(), dramaId, "test", null)).setup().get()
        return until {
            page.window.decorView.buttons().firstOrNull()?.performClick()
            shadowOf(page).nextStartedActivity
        }
    }

    @Test
    fun anEpisodePickedOnTheDramaPagePlaysPausesSeeksSavesItsProgressAndMovesOnToTheNext() {
        val player = openPlayer("2001")
        val exo = { player.field("player") as PlayerWrapper }
        @Suppress("UNCHECKED_CAST") val store = player.field("store") as Store<PlayerOfficialState>
        player.findViewById<View>(R.id.overlay_layout)!!.requestFocus()
        fun press(code: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { player.dispatchKeyEvent(KeyEvent(it, code)) }

        // The position advances while playing, center pauses it, and left seeks 10 s back (here, to the start).
        val first = until { exo().takeIf { it.isPlaying && store.state.isControllerEnable }?.currentPosition?.takeIf { it > 0 } }
        until { exo().currentPosition.takeIf { it > first } }
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        until { exo().takeIf { !it.isPlaying } }
        fun idle() { var polls = 0; until { Unit.takeIf { ++polls > 5 } } }
        idle() // the playback thread reports where it stopped
        val paused = exo().currentPosition
        idle()
        assertEquals(paused, exo().currentPosition)
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0L, until { exo().currentPosition.takeIf { it < paused } })
        press(KeyEvent.KEYCODE_DPAD_CENTER)

        until { paths().takeIf { "/media/2001/2.wav" in it } }
        val paths = paths()
        assertTrue(paths.toString(), paths.indexOf("/media/2001/1.wav") < paths.indexOf("/v1/playbackAuth"))
        assertTrue(paths.toString(), paths.indexOf("/user/watchHistory") < paths.indexOf("/media/2001/2.wav"))
        val userId = get<MemberManager>(MemberManager::class.java).getProfile().id
        val records = get<WatchRecordRepository>(WatchRecordRepository::class.java)
            .getLocalWatchRecords(userId, "2001").blockingGet()
        assertTrue(records.map { it.episodeAvailable }.toString(), records.any { it.episodeAvailable >= 1 })
        // Starting playback was reported to the in-stream events endpoint.
        assertTrue(StubServer.events().any { "\"contentId\":\"2001\"" in it.toString() && "ClickPlay" in it.toString() })

        player.onBackPressedDispatcher.onBackPressed()
        assertTrue(player.isFinishing)
    }
}

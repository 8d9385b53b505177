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
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import org.junit.Assert.assertEquals
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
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

/**
 * What the v3 player's tests share: a signed-in member presses watch on a drama's page and the
 * player it starts plays the stand-in's episode in real time; keys go to the player's window.
 */
@Config(shadows = [OfficialPlayerTest.RealTimeAudioTrack::class])
abstract class OfficialPlayerTest : AppTest() {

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

    protected fun paths() = StubServer.requests().map { it.get("path").asString }

    /** The v3 player opened as the drama page starts it, with the system reporting it on top. */
    protected fun openPlayer(dramaId: String): TheaterOfficialActivity {
        val intent = watchFromDramaPage(dramaId)
        assertEquals(TheaterOfficialActivity::class.java.name, intent.component?.className)
        val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = intent.component }))
        return Robolectric.buildActivity(TheaterOfficialActivity::class.java, intent).setup().get()
    }

    protected fun TheaterOfficialActivity.field(name: String): Any? =
        TheaterOfficialActivity::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    protected val TheaterOfficialActivity.exo get() = field("player") as PlayerWrapper

    @Suppress("UNCHECKED_CAST")
    protected val TheaterOfficialActivity.state get() = (field("store") as Store<PlayerOfficialState>).state

    /** A press of [code] (down, then up) as the remote sends it. */
    protected fun TheaterOfficialActivity.press(code: Int) =
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dispatchKeyEvent(KeyEvent(it, code)) }

    /** Waits until the player plays, its controller usable. */
    protected fun TheaterOfficialActivity.playing() =
        until { exo.takeIf { it.isPlaying && state.isControllerEnable && it.currentPosition > 0 } }

    /** Lets the main looper run [polls] rounds. */
    protected fun idle(polls: Int = 5) { var n = 0; until { Unit.takeIf { ++n > polls } } }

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
}

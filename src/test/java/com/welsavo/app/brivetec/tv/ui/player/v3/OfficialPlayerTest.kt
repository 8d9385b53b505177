package com.welsavo.app.brivetec.tv.ui.player.v3

import android.app.ActivityManager
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.VerticalGridView
import app.player2.PlayerWrapper
import app.store.Store
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StubServer
import testing.AppTest
import testing.signInPartnerMember
import testing.watchFromDramaPage
import testing.RealTimeAudioTrack

/**
 * What the v3 player's tests share: a signed-in member presses watch on a drama's page and the
 * player it starts plays the stand-in's episode in real time; keys go to the player's window.
 */
@Config(shadows = [RealTimeAudioTrack::class])
abstract class OfficialPlayerTest : AppTest() {

    protected fun paths() = StubServer.requests().map { it.get("path").asString }

    /** The v3 player opened as the drama page starts it, with the system reporting it on top; its overlay holds the keys. */
    protected fun openPlayer(dramaId: String): TheaterOfficialActivity {
        signInPartnerMember()
        val intent = watchFromDramaPage(dramaId)
        assertEquals(TheaterOfficialActivity::class.java.name, intent.component?.className)
        val am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply { topActivity = intent.component }))
        return Robolectric.buildActivity(TheaterOfficialActivity::class.java, intent).setup().get()
            .also { it.findViewById<View>(R.id.overlay_layout)!!.requestFocus() }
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

    /** The option showing [text] in a list. */
    protected fun option(v: View, text: String): View? = when {
        v.parent is VerticalGridView && text in texts(v) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { option(v.getChildAt(it), text) }
        else -> null
    }

    /** Whether the view [id] is on screen and holds the focus. */
    protected fun TheaterOfficialActivity.shown(id: Int) = findViewById<View>(id)!!.let { it.isShown && it.hasFocus() }

    /** Waits until drama 2004's episode 2 plays, sooner than real time would reach it from [ms]. */
    protected fun TheaterOfficialActivity.playsEpisode2Within(ms: Long) {
        val t = System.currentTimeMillis()
        val p = exo.currentPosition
        until { exo.currentMediaItem?.localConfiguration?.uri?.path?.takeIf { it == "/media/2004/2.wav" } }
        assertTrue(System.currentTimeMillis() - t < ms - p)
    }

    /** Two presses of right, each 10 s on. */
    protected fun TheaterOfficialActivity.seekTwice() = repeat(2) {
        val before = exo.currentPosition
        press(KEYCODE_DPAD_RIGHT)
        assertTrue(exo.currentPosition >= before + 10_000)
    }
}

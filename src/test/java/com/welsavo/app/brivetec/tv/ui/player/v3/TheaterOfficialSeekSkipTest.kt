package com.welsavo.app.brivetec.tv.ui.player.v3

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.View
import com.welsavo.app.brivetec.tv.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Drama 2004's first episode (60 s; intro 0-10 s, outro 30-60 s) from the drama page, through the
 * controller: down from the intro's skip prompt opens it on its skip-intro button, which jumps past
 * the intro; right seeks 10 s on; in the outro its next-episode button plays episode 2. Each jump
 * beats real time. (The skip prompt's own buttons: TheaterOfficialSkipPromptTest.)
 */
@RunWith(RobolectricTestRunner::class)
class TheaterOfficialSeekSkipTest : OfficialPlayerTest() {

    @Test
    fun skipIntroSeekForwardAndSkipOutro() {
        val player = openPlayer("2004")
        val keys = player.findViewById<View>(R.id.overlay_layout)!!
        player.playing()
        // Down from the skip prompt hands its focus to the controller's skip-intro button.
        until { Unit.takeIf { player.shown(R.id.compose_one) } }
        player.press(KEYCODE_DPAD_DOWN)
        until { Unit.takeIf { player.findViewById<View>(R.id.header_compose)!!.isFocused } }
        val t0 = System.currentTimeMillis()
        val p0 = player.exo.currentPosition
        player.press(KEYCODE_DPAD_CENTER)
        until { player.exo.currentPosition.takeIf { it >= 11_000 } }
        assertTrue(System.currentTimeMillis() - t0 < 11_000 - p0)

        idle()
        keys.requestFocus()
        player.seekTwice()

        // The controller opened in the outro hides the prompt; up reaches its next-episode button.
        player.press(KEYCODE_DPAD_DOWN)
        idle()
        player.press(KEYCODE_DPAD_UP)
        assertTrue(player.findViewById<View>(R.id.top_compose)!!.isFocused)
        player.press(KEYCODE_DPAD_CENTER)
        player.playsEpisode2Within(60_000)
    }
}

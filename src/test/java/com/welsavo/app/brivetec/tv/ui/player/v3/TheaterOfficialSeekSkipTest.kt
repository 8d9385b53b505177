package com.welsavo.app.brivetec.tv.ui.player.v3

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.View
import com.welsavo.app.brivetec.tv.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Drama 2004's first episode (60 s; intro 0-10 s, outro 30-60 s) from the drama page: down opens
 * the controller, whose skip-intro button (up, center) jumps past the intro; right seeks 10 s on;
 * in the outro the controller's next-episode button plays episode 2. Each jump beats real time.
 */
@RunWith(RobolectricTestRunner::class)
class TheaterOfficialSeekSkipTest : OfficialPlayerTest() {

    @Test
    fun skipIntroSeekForwardAndSkipOutro() {
        val player = openPlayer("2004")
        val keys = player.findViewById<View>(R.id.overlay_layout)!!
        keys.requestFocus()
        player.playing()

        player.press(KEYCODE_DPAD_DOWN)
        idle()
        player.press(KEYCODE_DPAD_UP)
        assertTrue(player.findViewById<View>(R.id.header_compose)!!.isFocused)
        val t0 = System.currentTimeMillis()
        val p0 = player.exo.currentPosition
        player.press(KEYCODE_DPAD_CENTER)
        until { player.exo.currentPosition.takeIf { it >= 11_000 } }
        assertTrue(System.currentTimeMillis() - t0 < 11_000 - p0)

        idle()
        keys.requestFocus()
        repeat(2) {
            val before = player.exo.currentPosition
            player.press(KEYCODE_DPAD_RIGHT)
            assertTrue(player.exo.currentPosition >= before + 10_000)
        }

        player.press(KEYCODE_DPAD_DOWN)
        idle()
        player.press(KEYCODE_DPAD_UP)
        assertTrue(player.findViewById<View>(R.id.top_compose)!!.isFocused)
        val t1 = System.currentTimeMillis()
        val p1 = player.exo.currentPosition
        player.press(KEYCODE_DPAD_CENTER)
        until { player.exo.currentMediaItem?.localConfiguration?.uri?.path?.takeIf { it == "/media/2004/2.wav" } }
        assertTrue(System.currentTimeMillis() - t1 < 60_000 - p1)
    }
}

package com.welsavo.app.brivetec.tv.ui.player.v3

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.View
import android.widget.TextView
import com.welsavo.app.brivetec.tv.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Drama 2004's first episode (60 s; intro 0-10 s, outro 30-60 s) from the drama page: the skip
 * prompt follows the player's own position. In the intro its skip-intro button comes up and takes
 * focus; pressing it jumps past the intro and the button goes. In the outro its next-episode button
 * comes up; pressing it plays episode 2, whose name shows on a background. Each jump beats real time.
 */
@RunWith(RobolectricTestRunner::class)
class TheaterOfficialSkipPromptTest : OfficialPlayerTest() {

    @Test
    fun skipPromptFollowsThePosition() {
        val player = openPlayer("2004")
        player.playing()
        until { Unit.takeIf { player.shown(R.id.compose_one) } }
        val t0 = System.currentTimeMillis()
        val p0 = player.exo.currentPosition
        player.press(KEYCODE_DPAD_CENTER)
        until { player.exo.currentPosition.takeIf { it >= 10_000 } }
        assertTrue(System.currentTimeMillis() - t0 < 10_000 - p0)
        until { Unit.takeIf { !player.findViewById<View>(R.id.compose_one)!!.isShown } }

        player.findViewById<View>(R.id.overlay_layout)!!.requestFocus()
        player.seekTwice()
        until { Unit.takeIf { player.shown(R.id.compose_three) } }
        player.press(KEYCODE_DPAD_CENTER)
        // The next episode's name comes up on its background.
        until { player.findViewById<TextView>(R.id.compose_row_subtitle_text)!!.text.takeIf { it.isNotEmpty() } }
        idle(6)
        val background = player.findViewById<View>(R.id.compose_row_divider_view)!!
        assertTrue(background.isShown && background.alpha == 1f)
        player.playsEpisode2Within(60_000)
    }
}

package com.welsavo.app.brivetec.tv.ui.player.v3

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.View
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams
import com.welsavo.app.brivetec.tv.widget.dialog.OptionsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The controller's option row (down, then down again, past the intro): its speed button opens the
 * speed choices, and the one picked sets the player's speed. The subtitle and quality buttons stay
 * hidden: the stand-in's WAV has no text or video tracks to choose from.
 */
@RunWith(RobolectricTestRunner::class)
class TheaterOfficialSettingsTest : OfficialPlayerTest() {

    @Test
    fun theSpeedPickedInTheControllerSetsThePlayersSpeed() {
        val player = openPlayer("2004")
        player.playing()
        player.press(KEYCODE_DPAD_RIGHT)
        player.press(KEYCODE_DPAD_DOWN)
        idle()
        player.press(KEYCODE_DPAD_DOWN)
        assertTrue(player.findViewById<View>(R.id.second_compose)!!.isFocused)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.first_compose, R.id.third_compose).map { player.findViewById<View>(it)!!.visibility })

        player.press(KEYCODE_DPAD_CENTER)
        val dialog = until { player.supportFragmentManager.fragments.filterIsInstance<OptionsDialog<*>>().firstOrNull()?.view }
        until { option(dialog, "1.5x") }!!.performClick()
        assertEquals(1.5f, player.exo.getPlaybackSpeed())
        assertEquals(SpeedParams.Params(1.5f), player.state.currentSpeedParams)
    }
}

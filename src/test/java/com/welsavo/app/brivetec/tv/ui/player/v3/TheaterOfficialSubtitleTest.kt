package com.welsavo.app.brivetec.tv.ui.player.v3

import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.View
import androidx.fragment.app.Fragment
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings.SubtitleSettingsBackgroundListFragment
import com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings.SubtitleSettingsLanguageListFragment
import com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings.SubtitleSettingsMainListFragment
import com.welsavo.app.brivetec.tv.widget.dialog.subtitle.settings.SubtitleSettingsSizeListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity

/**
 * Drama 2005's episode has an English subtitle track (the stand-in serves it as DASH), so the
 * controller's option row starts with the subtitle button (down, down, center): it opens the
 * subtitle settings, where each list's rows name their options, a background picked is applied and
 * a large size is refused to a member without VIP; the lists open come back when the player is made again.
 */
@RunWith(RobolectricTestRunner::class)
class TheaterOfficialSubtitleTest : OfficialPlayerTest() {

    private inline fun <reified F : Fragment> TheaterOfficialActivity.dialog(): F =
        until { supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()?.takeIf { it.view != null } }

    /** The view the dialog's binding names [name]. */
    private fun Fragment.bound(name: String): View {
        val binding = (javaClass.getDeclaredField("binding\$delegate").apply { isAccessible = true }.get(this) as Lazy<*>).value!!
        return binding.javaClass.getField(name).get(binding) as View
    }

    /** The words its rows show. */
    private fun Fragment.words() = texts(requireView()).filter { it.isNotEmpty() }

    @Test
    fun theControllersSubtitleButtonOpensTheSubtitleSettings() {
        val player = openPlayer("2005")
        until { player.state.takeIf { it.isSubtitleSettingsEnable && it.isControllerEnable && player.exo.isPlaying } }
        player.press(KEYCODE_DPAD_DOWN)
        idle()
        player.press(KEYCODE_DPAD_DOWN)
        assertTrue(player.findViewById<View>(R.id.first_compose)!!.isFocused)
        player.press(KEYCODE_DPAD_CENTER)

        val main = player.dialog<SubtitleSettingsMainListFragment>()
        assertEquals(listOf("Subtitle background", "Subtitle language", "Subtitle size"), main.words())
        main.bound("itemBackground").performClick()
        val background = player.dialog<SubtitleSettingsBackgroundListFragment>()
        assertEquals(listOf("Off", "On"), background.words())
        background.bound("labelOne").performClick()
        until { player.state.subtitleBackground.takeIf { it == SubtitleSettings.Background.Disabled } }

        player.dialog<SubtitleSettingsMainListFragment>().bound("itemSize").performClick()
        val size = player.dialog<SubtitleSettingsSizeListFragment>()
        assertEquals(listOf("Large", "VIP", "Medium", "Small", "VIP"), size.words())
        size.bound("playerSubtitleSettingsSizeListItemLarge").performClick()
        idle()
        assertEquals(SubtitleSettings.Size.Medium, player.state.subtitleSize)

        // The lists open come back when the player is made again, as after its process was restored.
        player.dialog<SubtitleSettingsMainListFragment>().bound("itemLanguage").performClick()
        player.dialog<SubtitleSettingsLanguageListFragment>()
        player.dialog<SubtitleSettingsMainListFragment>().bound("itemBackground").performClick()
        player.dialog<SubtitleSettingsBackgroundListFragment>()
        player.recreate()
        idle()
        val controller = ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }.get(shadowOf(player))
        val again = (controller as ActivityController<*>).get() as TheaterOfficialActivity
        again.dialog<SubtitleSettingsLanguageListFragment>()
        again.dialog<SubtitleSettingsBackgroundListFragment>()
        again.dialog<SubtitleSettingsSizeListFragment>()
    }
}

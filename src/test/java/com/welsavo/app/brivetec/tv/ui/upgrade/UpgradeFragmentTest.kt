package com.welsavo.app.brivetec.tv.ui.upgrade

import app.ui.binding.ButtonPanelBinding
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.openLobbyPage

/**
 * The lobby's upgrade page, reached from the launcher by its menu entry: the stand-in's partner
 * (Home+, purchase, login required) makes it prompt to link the account, and a guest who presses
 * its button is asked to sign in first.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeFragmentTest : AppTest() {

    @Test
    fun aGuestsPurchaseAsksForTheLogin() {
        val (lobby, _, page) = openLobbyPage(UpgradeFragment::class.java) { it.menuLayout }
        val panel = ButtonPanelBinding.bind(page)
        assertEquals(lobby.getString(R.string.body_big_bind_account_title), panel.textView8.text.toString())
        panel.button2.performClick()
        assertEquals(LoginActivity::class.java.name,
            until { shadowOf(lobby).nextStartedActivity }.component?.className)
    }
}

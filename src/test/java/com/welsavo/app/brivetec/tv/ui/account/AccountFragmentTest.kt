package com.welsavo.app.brivetec.tv.ui.account

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.account.AccountRepository
import app.partner.feature.MemberManager
import app.ui.binding.BrowseChannelBinding
import app.ui.binding.RowListBinding
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import provider.AccessTokenProvider
import server.StubServer
import testing.AppTest

/**
 * The lobby's account page, reached from the launcher by its menu entry: it shows the signed-in
 * member (the partner login's m1002, Kai), and its sign-out button, once confirmed, tells the
 * server and forgets the member and its tokens.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest : AppTest() {

    @Test
    fun pageShowsTheMemberAndSignsOut() {
        get<AccountRepository>(AccountRepository::class.java)
            .registerDevice("", "", "", "", "", "", "").blockingGet()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        val lobby = Robolectric.buildActivity(LobbyActivity::class.java, launch).setup().get()
        val menu = BrowseChannelBinding.bind(lobby.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        until { menu.lobbyRoot.isShown.takeIf { it } }
        // Back moves focus from the page to the menu; then down to the account entry.
        until { lobby.onBackPressedDispatcher.onBackPressed(); menu.browseLayout.hasFocus().takeIf { it } }
        menu.titleLayout.requestFocus()

        val page = until {
            lobby.supportFragmentManager.findFragmentByTag(AccountFragment::class.java.simpleName)
                ?.view?.takeIf { it.isShown && "Kai" in texts(it) }
        }
        val signOut = until { RowListBinding.bind(page).itemList.let { list ->
            (0 until list.childCount).map(list::getChildAt).firstOrNull { "Sign out" in texts(it) } } }
        signOut.performClick()
        val confirm = until { ShadowDialog.getLatestDialog()?.window?.decorView?.let(::find) }
        confirm.performClick()

        val members = get<MemberManager>(MemberManager::class.java)
        val tokens = get<AccessTokenProvider>(AccessTokenProvider::class.java)
        until { (members.isLoggedOut() && tokens.getAccessToken().isEmpty()).takeIf { it } }
        assertTrue(StubServer.requests().any { it["path"].asString == "/v1/logout" })
    }

    /** The confirm dialog's "Exit" button. */
    private fun find(v: View): View? = if (v !is ViewGroup) v.takeIf { texts(it) == listOf("Exit") }
        else (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
}

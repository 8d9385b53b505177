package com.welsavo.app.brivetec.tv.ui.account

import android.view.View
import android.view.ViewGroup
import app.partner.feature.MemberManager
import app.ui.binding.RowListBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import provider.AccessTokenProvider
import server.StubServer
import testing.AppTest
import testing.openLobbyPage
import testing.signInPartnerMember

/**
 * The lobby's account page, reached from the launcher by its menu entry: it shows the signed-in
 * member (the partner login's m1002, Kai), and its sign-out button, once confirmed, tells the
 * server and forgets the member and its tokens.
 */
@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest : AppTest() {

    @Test
    fun pageShowsTheMemberAndSignsOut() {
        signInPartnerMember()
        val page = openLobbyPage(AccountFragment::class.java) { it.titleLayout }.third
        until { ("Kai" in texts(page)).takeIf { it } }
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

package com.welsavo.app.brivetec.tv.ui.favorite

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.account.AccountRepository
import app.partner.feature.MemberManager
import app.ui.binding.BrowseChannelBinding
import app.ui.binding.CircleLoadingPageBinding
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity
import favorite.FavoriteRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import repository.DramaRepository
import server.StubServer
import testing.AppTest

/**
 * The lobby's favourites page for the partner login's member m1002: empty at first, it lists a
 * drama once the member has made it a favourite, and choosing it opens the drama's page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class FavoriteFragmentTest : AppTest() {

    @Test
    fun emptyThenTheFavouriteOpensItsDrama() {
        val userId = get<AccountRepository>(AccountRepository::class.java)
            .registerDevice("", "", "", "", "", "", "").blockingGet().id
        until { get<MemberManager>(MemberManager::class.java).isMemberLoggedIn().takeIf { it } }
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
        val lobby = Robolectric.buildActivity(LobbyActivity::class.java, launch).setup().get()
        val menu = BrowseChannelBinding.bind(lobby.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        until { menu.lobbyRoot.isShown.takeIf { it } }
        menu.browseLayout.requestFocus() // the side menu opens on its current page, home
        menu.timeLayout.requestFocus()
        val page = CircleLoadingPageBinding.bind(until {
            lobby.supportFragmentManager.findFragmentByTag(FavoriteFragment::class.java.simpleName)?.view?.takeIf { it.isShown }
        })
        // The page asked the server for the member's list, which is empty.
        until { StubServer.requests().any { it["path"].asString == "/user/favorites" }.takeIf { it } }
        until { (page.favoriteEmptyGroup.visibility == View.VISIBLE && !page.favoriteLoading.isShown).takeIf { it } }
        assertEquals(View.GONE, page.favoriteList.visibility)

        val drama = get<DramaRepository>(DramaRepository::class.java).getDrama("2001").blockingGet()
        get<FavoriteRepository>(FavoriteRepository::class.java).addFavorite(userId, "2001", drama).blockingGet()
        menu.browseLayout.requestFocus() // back to the menu, to watch history and back again
        menu.footerLayout.requestFocus()
        menu.browseLayout.requestFocus()
        menu.timeLayout.requestFocus()
        val card = until { page.favoriteList.getChildAt(0)?.takeIf { page.favoriteList.isShown } }
        assertEquals("Tea House Days", texts(card).first { it.isNotEmpty() })
        card.performClick()
        assertEquals(DramaInfoActivity::class.java.name, shadowOf(lobby).nextStartedActivity.component?.className)
    }
}

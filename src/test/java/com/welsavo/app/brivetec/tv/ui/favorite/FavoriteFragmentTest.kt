package com.welsavo.app.brivetec.tv.ui.favorite

import android.view.View
import app.ui.binding.CircleLoadingPageBinding
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import favorite.FavoriteRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import repository.DramaRepository
import server.StubServer
import testing.AppTest
import testing.openLobbyPage
import testing.signInPartnerMember

/**
 * The lobby's favourites page for the partner login's member m1002: empty at first, it lists a
 * drama once the member has made it a favourite, and choosing it opens the drama's page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class FavoriteFragmentTest : AppTest() {

    @Test
    fun emptyThenTheFavouriteOpensItsDrama() {
        val userId = signInPartnerMember()
        val (lobby, menu, view) = openLobbyPage(FavoriteFragment::class.java) { it.timeLayout }
        val page = CircleLoadingPageBinding.bind(view)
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

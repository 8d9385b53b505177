package com.welsavo.app.brivetec.tv.ui.search

import android.view.View
import app.ui.binding.BrowseScreenBinding
import com.welsavo.app.brivetec.tv.ui.info.DramaInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import repository.DramaRepository
import testing.AppTest
import testing.openLobbyPage

/**
 * The lobby's search page, reached by its menu entry: it shows the stand-in's channels, a keyword
 * that finds nothing shows the empty title, one that finds a drama lists it, and choosing it opens
 * the drama's page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-television-xhdpi")
class SearchFragmentTest : AppTest() {

    @Test
    fun keywordFindsTheDramaAndOpensIt() {
        val (lobby, _, view) = openLobbyPage(SearchFragment::class.java) { it.statusLayout }
        val page = BrowseScreenBinding.bind(view)
        until { texts(page.searchChannelList).takeIf { it.containsAll(listOf("Drama", "Comedy")) } }

        page.searchInput.setText("Nothing like it")
        until { page.filterText.text.toString().takeIf { page.searchEmptyGroup.visibility == View.VISIBLE } }
            .let { assertEquals("No results for Nothing like it", it) }

        // The lobby's start has copied the server's dramas into the database the search looks in.
        until { get<DramaRepository>(DramaRepository::class.java).searchLocalDramas("Tea").blockingGet().takeIf { it.isNotEmpty() } }
        page.searchInput.setText("Tea")
        val card = until { page.gridList.getChildAt(0)?.takeIf { page.searchResultGroup.visibility == View.VISIBLE } }
        assertEquals(listOf("Tea House Days"), texts(card).filter { it.isNotEmpty() })
        card.performClick()
        assertEquals(DramaInfoActivity::class.java.name, shadowOf(lobby).nextStartedActivity.component?.className)
    }
}

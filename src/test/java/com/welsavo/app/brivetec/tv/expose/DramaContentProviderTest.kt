package com.welsavo.app.brivetec.tv.expose

import android.app.SearchManager
import android.net.Uri
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.DramaRepository
import testing.AppTest

/** The TV's global search asks the provider, once the app has synced the dramas of the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DramaContentProviderTest : AppTest() {

    private val suggest = Uri.parse("content://com.welsavo.app.brivetec.tv/search/search_suggest_query")

    /** Asks as the TV's search does, from outside the app's main thread; each row as name, action, data. */
    private fun search(text: String): List<List<String>>? = Executors.newSingleThreadExecutor().submit(Callable {
        RuntimeEnvironment.getApplication().contentResolver.query(suggest, null, " ?", arrayOf(text), null)?.use { c ->
            generateSequence { if (c.moveToNext()) listOf(SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_INTENT_ACTION, SearchManager.SUGGEST_COLUMN_INTENT_DATA)
                .map { c.getString(c.getColumnIndexOrThrow(it)) } else null }.toList()
        }
    }).get()

    @Test
    fun searchSuggestsMatchingDramasNamePrefixFirst() {
        GlobalContext.get().get<DramaRepository>().syncAllDramas().blockingGet()

        assertEquals(listOf(listOf("Harbour Lights", "com.welsavo.app.brivetec.tv.drama_intro",
            "content://com.welsavo.app.brivetec.tv/drama/2002")), search("harbour"))
        // "h" starts "Harbour Lights" and is only inside "Tea House Days" and "Noodle Brothers".
        val rows = search("h")!!
        assertEquals(3, rows.size)
        assertEquals("Harbour Lights", rows[0][0])
    }

    @Test
    fun blankSearchGivesNoCursor() {
        assertNull(search("  "))
    }
}

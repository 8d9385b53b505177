/*
 * Serves TV search suggestions for dramas. query matches the URI, takes the first selection
 * argument as the search text and runs a raw SQL query built by buildSuggestQuery through the
 * search DAO taken from the Koin scope. That query returns rows whose columns are named after the
 * SearchManager suggestion columns. The provider only reads; the insert, update and delete methods
 * change nothing.
 */
package com.welsavo.app.brivetec.tv.expose

import logging.Logger

import android.app.SearchManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri

import androidx.sqlite.db.SimpleSQLiteQuery

import com.welsavo.app.brivetec.tv.database.BriveTecDatabase

import org.koin.android.ext.android.getKoinScope

class DramaContentProvider : ContentProvider() {

    companion object {
        /**
         * Built once in the companion, so every provider instance shares it; both patterns map to
         * code 1, with or without a trailing query segment.
         */
        private val uriMatcher: UriMatcher = createUriMatcher()

        private fun createUriMatcher(): UriMatcher {
            return UriMatcher(UriMatcher.NO_MATCH).apply {
                // e.g., search/search_suggest_query
                addURI("com.welsavo.app.brivetec.tv", "search/${SearchManager.SUGGEST_URI_PATH_QUERY}", 1)
                // e.g., search/search_suggest_query/query
                addURI("com.welsavo.app.brivetec.tv", "search/${SearchManager.SUGGEST_URI_PATH_QUERY}/*", 1)
            }
        }
    }

    private val tag = DramaContentProvider::class.java.simpleName

    /**
     * Nothing is set up here; the database is looked up in query on each call instead.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        // Only code 1 is handled; any other URI throws rather than returning an empty cursor.
        val rawQuery = when (uriMatcher.match(uri)) {
            // search/search_suggest_query
            // search/search_suggest_query/query
            1 -> {
                // The search text comes from selectionArgs, not from the URI path; a null or empty
                // array gives "".
                val rawQuery = if (selectionArgs != null && !selectionArgs.isEmpty()) selectionArgs[0] else ""
                Logger.d(tag, "Search rawQuery:[$rawQuery]")
                rawQuery
            }
            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }

        // Empty or whitespace-only text, such as "  ", returns a null cursor without touching the
        // database.
        return if (rawQuery.isNotEmpty() && rawQuery.isNotBlank()) {
            getKoinScope().get<BriveTecDatabase>().searchDao.query(
                SimpleSQLiteQuery(buildSuggestQuery(rawQuery))
            )
        } else {
            null
        }
    }

    /**
     * Read-only provider: getType returns null, insert returns null, and delete and update report
     * 0 rows.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    /**
     * Ranks matches by priority: for "ab", "Abbey" is a prefix match with priority 2, "Cabin" is a
     * substring match with priority 1, and a drama whose actor name contains "ab" gets 0.
     */
    private fun buildSuggestQuery(rawQuery: String): String {
        // Quotes are doubled so the search text stays inside its SQL string literal
        val escapedQuery = rawQuery.replace("'", "''")
        val dramaIdStatement = String.format("'content://com.welsavo.app.brivetec.tv/drama/' || %1\$s", "drama_id")
        // UNION keeps one row per priority, so a drama can appear up to three times. GROUP BY
        // drama_id with MAX(priority) keeps the highest-priority row, because SQLite takes bare
        // columns from the row holding the max.
        val query = """
                SELECT drama_id
                    , drama_name AS ${SearchManager.SUGGEST_COLUMN_TEXT_1}
                    , thumb_url AS ${SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE}
                    , year AS ${SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR}
                    , 0 AS ${SearchManager.SUGGEST_COLUMN_DURATION}
                    , 'com.welsavo.app.brivetec.tv.drama_intro' AS ${SearchManager.SUGGEST_COLUMN_INTENT_ACTION}
                    , $dramaIdStatement AS  ${SearchManager.SUGGEST_COLUMN_INTENT_DATA}
                    , priority
                    , view_count
                FROM (
                    SELECT
                        MAX(priority)
                        , *
                    FROM (
                        SELECT 2 AS priority, * FROM dramas WHERE drama_name LIKE '$escapedQuery' || '%'
                        UNION
                        SELECT 1 AS priority, * FROM dramas WHERE drama_name LIKE '%' || '$escapedQuery' || '%'
                        UNION
                        SELECT 0 AS priority, * FROM dramas WHERE drama_id IN (
                            SELECT drama_id FROM mapping_drama_actor 
                            WHERE  actor_id IN (
                                SELECT actor_id FROM actors WHERE actor_name LIKE '%' || '$escapedQuery' || '%'
                            )
                        )
                    )
                    GROUP BY drama_id
                )
                ORDER BY priority DESC, view_count DESC
            """

        // trimIndent strips the shared leading whitespace from the raw string before it is passed
        // to SimpleSQLiteQuery.
        return query.trimIndent()
    }
}

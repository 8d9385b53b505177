/*
 * A ContentProvider under the TV provider authority that keeps watch-next rows in an
 * insertion-ordered map, keyed by generated ids starting at 1. Insert returns the URI with the new
 * id; update merges values into an existing row and delete removes it, both by the id at the end
 * of the URI. Selection, arguments and sort are ignored. Each method that touches the map is
 * synchronized, since the app may call it off the test thread.
 */
package com.welsavo.app.brivetec.tv.receiver

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.media.tv.TvContract
import android.net.Uri
import org.robolectric.Robolectric

/** The launcher's watch-next table (TV provider, android.media.tv): rows kept in memory. */
class LauncherWatchNextRow : ContentProvider() {

    private val rows = LinkedHashMap<Long, ContentValues>()
    /**
     * Ids only grow, so a deleted row's id is never handed out again.
     */
    private var nextId = 1L

    /**
     * Content id of each row, keyed by row id; the tests read this to find and watch programs.
     */
    @Synchronized
    fun contentIds(): Map<Long, String> = rows.mapValues { it.value.getAsString(TvContract.WatchNextPrograms.COLUMN_CONTENT_ID) }

    override fun onCreate() = true

    @Synchronized
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // With no projection, only _ID is returned.
        val columns = projection ?: arrayOf(TvContract.WatchNextPrograms._ID)
        return MatrixCursor(columns).apply {
            // _ID comes from the map key rather than the stored values, and columns a row lacks
            // come out as null.
            rows.forEach { (id, row) -> addRow(columns.map { if (it == TvContract.WatchNextPrograms._ID) id else row.get(it) }) }
        }
    }

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The values are copied, so later changes by the caller do not reach the stored row.
        rows[nextId] = ContentValues(values)
        return ContentUris.withAppendedId(uri, nextId++)
    }

    /**
     * Returns 0 for an unknown id, and merges the values into the row instead of replacing it.
     */
    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int =
        rows[ContentUris.parseId(uri)]?.let { it.putAll(values); 1 } ?: 0

    @Synchronized
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
        if (rows.remove(ContentUris.parseId(uri)) != null) 1 else 0

    override fun getType(uri: Uri): String? = null

    companion object {
        /**
         * Registers the provider under TvContract.AUTHORITY with Robolectric, so the app's
         * resolver calls land here.
         */
        fun install(): LauncherWatchNextRow = Robolectric.setupContentProvider(LauncherWatchNextRow::class.java, TvContract.AUTHORITY)
    }
}

/*
 * Stores synced watch-episode records and applies sync batches, where applySync deletes by id,
 * then inserts or updates each upsert depending on whether findContent finds a stored row.
 */
package app.dao

import io.reactivex.rxjava3.core.Flowable
import app.database.model.DramaWatchRecord
import app.database.model.WatchEpisodeRecord

internal interface DramaSyncDao {

    fun findContent(contentId: String): WatchEpisodeRecord?

    fun insertContent(content: WatchEpisodeRecord)

    fun updateContent(content: WatchEpisodeRecord)

    fun deleteContent(userId: String)

    fun listContents(): List<DramaWatchRecord>

    fun clearSync()

    fun listUpserts(): List<WatchEpisodeRecord>

    fun observeContents(): Flowable<List<WatchEpisodeRecord>>

    fun applySync(deleteContentIds: List<String>, upserts: List<WatchEpisodeRecord>) {
        // Deletions run first, so an id listed in both deleteContentIds and upserts ends up stored
        // with the upsert's values.
        deleteContentIds.forEach(::deleteContent)
        upserts.forEach { item ->
            val old = findContent(item.contentId)
            if (old == null) {
                insertContent(item)
            } else {
                updateContent(item)
            }
        }
    }
}

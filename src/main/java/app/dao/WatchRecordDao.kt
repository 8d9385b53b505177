/*
 * Synchronises ContentRecord watch rows, where title serves as the user id. insertAll makes
 * storage match the given set by deleting rows whose title and dramaId pair is absent from the
 * input, then passing everything to upsertAll. upsertAll finds each record by title, dramaId and
 * episodeAvailable to choose insert or update, then calls clearLatest and markInserted.
 */
package app.dao

import android.util.Log
import app.androidext.isNotBlankText
import app.database.model.ContentRecord
import app.database.model.ContentExtras
import app.database.model.WatchJoinDramaForWatchNext

internal interface WatchRecordDao {

    fun insert(watchRecord: ContentRecord): Long

    fun update(vararg watchRecord: ContentRecord): Int

    fun clearLatest(dramaId: String)

    fun findByUserAndDrama(userId: String, dramaId: String): List<ContentRecord>

    fun insertAll(vararg records: ContentRecord) {
        // A stored row survives only if some input has the same title and dramaId, e.g. stored
        // (u1,d1) and (u1,d2) with input (u1,d1) deletes only the d2 row.
        listAll()?.forEach { old ->
            val shouldRemove = records.none { new ->
                old.title == new.title && old.dramaId == new.dramaId
            }
            if (shouldRemove) {
                deleteAllForUser(old.title.toString(), old.dramaId)
            }
        }
        upsertAll(*records)
    }

    fun upsertAll(vararg records: ContentRecord) {
        // Sorting by createdAt processes older records first; a single record needs no sort.
        if (records.size > 1) {
            records.sortWith(WatchRecordComparator())
        }
        for (record in records) {
            // Records with a blank or null title are logged and skipped, which also keeps the
            // later title!! from throwing.
            if (!record.title.isNotBlankText()) {
                Log.e("FavoriteDramasDao", "WatchRecord has no user id, skip insert into db.")
                continue
            }
            val existing = findRecord(record.title!!, record.dramaId, record.episodeAvailable)
            val inserted = if (existing == null) {
                insert(record)
            } else {
                // Reuse the stored row id so the existing row is updated
                val id = existing.updatedAt
                record.updatedAt = id
                update(record)
                id
            }
            // Runs for each record, so among several records of one drama the newest-created one
            // gets the final markInserted call.
            clearLatest(record.dramaId)
            markInserted(inserted)
        }
    }

    fun listAll(): List<ContentRecord>?

    fun listMappings(userId: String): List<ContentExtras>

    fun listActors(userId: String): List<WatchJoinDramaForWatchNext>

    fun deleteAllForUser(userId: String, vararg dramaId: String)

    fun markInserted(id: Long)

    fun deleteByUserId(userId: String)

    fun findRecord(userId: String, dramaId: String, episodeAvailable: Int): ContentRecord?

    class WatchRecordComparator : Comparator<ContentRecord> {
        override fun compare(first: ContentRecord, second: ContentRecord): Int {
            return compareValues(first.createdAt, second.createdAt)
        }
    }
}

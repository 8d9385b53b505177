package app.dao

import android.util.Log
import app.androidext.isNotBlankText
import app.database.model.ContentRecord
import app.database.model.WatchRecordItem
import app.database.model.WatchRecordSummary

internal interface WatchRecordDao {

    fun insert(watchRecord: ContentRecord): Long

    fun update(vararg watchRecord: ContentRecord): Int

    fun deleteByUserId(userId: String)

    fun findByUserAndDrama(userId: String, dramaId: String): List<ContentRecord>

    /**
     * Drops stored records whose title and dramaId pair is absent from the new set, then saves the
     * new set. A record is kept only when both fields match.
     */
    fun replaceRecords(vararg records: ContentRecord) {
        listAll()?.forEach { old ->
            val shouldRemove = records.none { new ->
                old.title == new.title && old.dramaId == new.dramaId
            }
            if (shouldRemove) {
                removeRecord(old.title.toString(), old.dramaId)
            }
        }
        saveRecords(*records)
    }

    fun saveRecords(vararg records: ContentRecord) {
        if (records.size > 1) {
            // Sorts the caller's array in place by createdAt so older records are written first.
            records.sortWith(WatchRecordComparator())
        }
        for (record in records) {
            // The title is used as the user id in the lookup below, so records with a blank title
            // are skipped.
            if (!isNotBlankText(record.title)) {
                Log.e("FavoriteDramasDao", "WatchRecord has no user id, skip insert into db.")
                continue
            }
            val existing = findRecord(record.title!!, record.dramaId, record.episodeAvailable)
            val inserted = if (existing == null) {
                insert(record)
            } else {
                // Reuse the stored row id so the existing row is updated
                val id = existing.id
                record.id = id
                update(record)
                id
            }
            deleteByUserId(record.dramaId)
            // Gets the new row id on insert, or the reused id on update.
            markInserted(inserted)
        }
    }

    fun listAll(): List<ContentRecord>?

    fun listMappings(userId: String): List<WatchRecordItem>

    fun listActors(userId: String): List<WatchRecordSummary>

    fun removeRecord(userId: String, vararg dramaId: String)

    fun markInserted(id: Long)

    fun deleteAllForUser(userId: String)

    fun findRecord(userId: String, dramaId: String, episodeAvailable: Int): ContentRecord?

    class WatchRecordComparator : Comparator<ContentRecord> {
        override fun compare(first: ContentRecord, second: ContentRecord): Int {
            // A null createdAt sorts before any non-null value.
            return compareValues(first.createdAt, second.createdAt)
        }
    }
}

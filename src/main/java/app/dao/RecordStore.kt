/*
 * Holds one nullable RemindedExpiredTrial record that can be read, saved and cleared.
 */
package app.dao

abstract class RecordStore{
    abstract fun getRecord(): app.database.model.RemindedExpiredTrial?
    abstract fun saveRecord(progress: app.database.model.RemindedExpiredTrial?)
    abstract fun clear()
}

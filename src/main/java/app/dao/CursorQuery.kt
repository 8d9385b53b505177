/*
 * Runs an arbitrary SupportSQLiteQuery and hands back the raw Cursor.
 */
package app.dao

abstract class CursorQuery {
    abstract fun query(query: androidx.sqlite.db.SupportSQLiteQuery): android.database.Cursor
}

/*
 * Abstracts a SQLite database handle behind an interface covering statement compilation,
 * transactions, plain and SQLiteQuery-based queries, updates and status properties; it is
 * Closeable, and releaseResources is its only member with a body.
 */
package app.db.sqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.os.CancellationSignal
import android.util.Pair
import java.io.Closeable

interface SupportDatabase : Closeable {

    fun compileStatement(sql: String): CompiledStatement

    fun beginTransaction()

    fun endTransaction()

    fun setTransactionSuccessful()

    fun inTransaction(): Boolean

    val isWriteAheadLoggingEnabled: Boolean

    val attachedDbs: List<Pair<String, String>>

    val isOpen: Boolean

    val path: String?

    @Throws(SQLException::class)
    fun execSql(sql: String)

    @Throws(SQLException::class)
    fun execWithArgs(sql: String, bindArgs: Array<Any>?)

    fun query(query: String): Cursor

    fun query(query: SQLiteQuery): Cursor

    fun query(query: SQLiteQuery, cancellationSignal: CancellationSignal?): Cursor

    fun update(table: String, conflictAlgorithm: Int, values: ContentValues, whereClause: String?, whereArgs: Array<Any>?): Int

    fun release()

    /**
     * Delegates straight to release, so an implementation only has to provide release.
     */
    fun releaseResources() {
        release()
    }
}

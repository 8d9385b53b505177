/*
 * Typed bind calls on a closeable statement; SimpleSQLiteQuery passes indices that start at 1.
 */
package app.db.sqlite

import java.io.Closeable

interface SupportStatement : Closeable {

    fun bindLong(index: Int, value: Long)

    fun bindDouble(index: Int, value: Double)

    fun bindString(index: Int, value: String)

    fun bindBlob(index: Int, value: ByteArray)

    fun bindNull(index: Int)
}

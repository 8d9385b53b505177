/*
 * A compiled SQL statement that binds parameters, steps through result rows, reads columns by
 * index, and can be reset or closed.
 */
package app.sqlite

interface SqliteStatement : AutoCloseable {

    fun getLong(index: Int): Long

    /**
     * Reads the column as a long, so any non-zero value, such as 2, is true.
     */
    fun getBoolean(index: Int): Boolean {
        return getLong(index) != 0L
    }

    fun getDouble(index: Int): Double

    fun getText(index: Int): String

    fun bindLong(index: Int, value: Long)

    fun bindDouble(index: Int, value: Double)

    fun bindText(index: Int, value: String)

    fun bindNull(index: Int)

    fun isNull(index: Int): Boolean

    fun getColumnCount(): Int

    fun getColumnName(index: Int): String

    fun step(): Boolean

    fun reset()

    override fun close()
}

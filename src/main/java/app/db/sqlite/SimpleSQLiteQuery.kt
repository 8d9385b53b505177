/*
 * Holds a SQL string with an optional argument array and binds those arguments onto a
 * SupportStatement when bindTo is called; the companion ArgBinder maps each Kotlin value to the
 * matching typed bind call.
 */
package app.db.sqlite

class SimpleSQLiteQuery : SQLiteQuery {
    override val sql: String
    /**
     * Null means there are no arguments, and bindTo then binds nothing.
     */
    private val bindArgs: Array<Any>?

    @Suppress("MemberVisibilityCanBePrivate")
    constructor(query: String, bindArgs: Array<Any>?) {
        this.sql = query
        this.bindArgs = bindArgs
    }

    @Suppress("unused")
    constructor(query: String) : this(query, null)

    override fun bindTo(statement: SupportStatement) {
        ArgBinder.bindAll(statement, bindArgs)
    }

    companion object ArgBinder {
        /**
         * Float is widened to Double, and Int, Short and Byte to Long, while Boolean becomes 1 or
         * 0, so arrayOf("a", 5, true) binds string a at 1, long 5 at 2 and long 1 at 3. Any other
         * type, such as a List, throws IllegalArgumentException.
         */
        private fun bindArg(statement: SupportStatement, position: Int, arg: Any?) {
            when (arg) {
                null -> statement.bindNull(position)
                is ByteArray -> statement.bindBlob(position, arg as ByteArray)
                is Float -> statement.bindDouble(position, arg.toDouble())
                is Double -> statement.bindDouble(position, arg)
                is Long -> statement.bindLong(position, arg)
                is Int -> statement.bindLong(position, arg.toLong())
                is Short -> statement.bindLong(position, arg.toLong())
                is Byte -> statement.bindLong(position, arg.toLong())
                is String -> statement.bindString(position, arg)
                is Boolean -> statement.bindLong(position, if (arg) 1 else 0)
                else -> throw IllegalArgumentException(
                    "Cannot bind $arg at index $position Supported types: Null, ByteArray, Float," +
                        " Double, Long, Int, Short, Byte, String"
                )
            }
        }

        fun bindAll(statement: SupportStatement, bindArgs: Array<Any>?) {
            if (bindArgs == null) return
            // Bind positions start at 1.
            for ((i, arg) in bindArgs.withIndex()) {
                // Arguments are bound in array order, so when one throws, every argument before it
                // has already been bound on the statement.
                bindArg(statement, i + 1, arg)
            }
        }
    }
}

/*
 * An open SQLite connection that compiles SQL into statements and must be closed.
 */
package app.sqlite

interface SqliteConnection : AutoCloseable {

    override fun close()

    fun compileStatement(sql: String): SqliteStatement
}

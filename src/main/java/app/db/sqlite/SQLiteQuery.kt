package app.db.sqlite

/**
 * Pairs SQL text with the step that binds its arguments.
 */
interface SQLiteQuery {
    /** The SQL query. This query can have placeholders(?) for bind arguments. */
    val sql: String

    /**
     * Callback to bind the query parameters to the compiled statement.
     */
    fun bindTo(statement: SupportStatement)
}

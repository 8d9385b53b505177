package app.dao

/**
 * The returned cursor belongs to the caller, who must close it.
 */
abstract class CursorQuery {
    abstract fun query(query: H3.f_2): android.database.Cursor
}

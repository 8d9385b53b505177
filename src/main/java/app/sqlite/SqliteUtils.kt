/*
 * Runs a single SQL statement, discarding its result and closing it, and turns an error code and
 * optional message into a thrown SQLException.
 */
package app.sqlite

import android.database.SQLException

fun SqliteConnection.execute(sql: String) {
    compileStatement(sql).use { statement ->
        statement.step()
    }
}

fun throwSqlError(
    errorCode: Int,
    errorMsg: String?
): Nothing {
    throw SQLException(buildString {
        append("Error code: $errorCode")
        if (errorMsg != null) append(", message: $errorMsg")
    })
}

/*
 * Opens a SqliteConnection on the database file with this name.
 */
package app.sqlite

interface SqliteOpener {

    fun open(fileName: String): SqliteConnection
}

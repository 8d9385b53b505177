/*
 * Shared shape for watch entries; getId defaults to an empty string.
 */
package app.drama.display

interface WatchItem {
    val dramaId: String
    val posterUrl: String
    fun getId(): String = ""
}

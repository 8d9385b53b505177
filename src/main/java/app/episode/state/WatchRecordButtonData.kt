/*
 * Pairs a watch-record button's text with whether a watch record exists, and prints both in
 * toString.
 */
package app.episode.state

/**
 * Watch record 按鈕資料.
 *
 * @param hasWatchRecord 是否已有觀看紀錄.
 */
data class WatchRecordButtonData(val text: String, val hasWatchRecord: Boolean) {
    override fun toString(): String = buildString {
        append("WatchRecordButtonData(")
        append("text=$text, hasWatchRecord=$hasWatchRecord")
        append(")")
    }
}

/*
 * Tracks a skip-prelude impression; equality compares only contentId and videoId, not the fixed
 * category.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

data class MediaContentSkipPreludeImpressionEvent(
    val contentId: String,
    val videoId: String,
) : TrackEvent() {

    val category: String = "skip_opening" // 跳過開頭
}

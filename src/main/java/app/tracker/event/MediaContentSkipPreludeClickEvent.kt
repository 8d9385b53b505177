/*
 * Tracks a skip-prelude click; category is a body property, so data-class equality ignores it.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

data class MediaContentSkipPreludeClickEvent(
    val contentId: String,
    val videoId: String,
) : TrackEvent() {

    val category: String = "opening_video" // 開頭片頭
}

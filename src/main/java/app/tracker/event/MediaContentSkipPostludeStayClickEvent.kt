/*
 * Data class keyed by content and video IDs, with a fixed eventType outside equality.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

data class MediaContentSkipPostludeStayClickEvent(
    val contentId: String,
    val videoId: String,
) : FullscreenAction() {
    val eventType = "keep_video"
}

/*
 * Equality uses only the two IDs; eventType is a constant body property on every instance.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

data class MediaContentSkipPostludeStayImpressionEvent(
    val contentId: String,
    val videoId: String,
) : FullscreenAction() {
    val eventType = "skip_ending_keep"
}

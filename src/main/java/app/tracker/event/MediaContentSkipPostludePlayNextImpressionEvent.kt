/*
 * Content and video IDs drive equality; the body-level eventType constant is never compared.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

data class MediaContentSkipPostludePlayNextImpressionEvent(
    val contentId: String,
    val videoId: String,
) : FullscreenAction() {
    val eventType = "skip_ending_play_next"
}

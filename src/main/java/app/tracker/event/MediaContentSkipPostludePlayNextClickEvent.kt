/*
 * Data class over content and video IDs; equals and copy ignore eventType.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

data class MediaContentSkipPostludePlayNextClickEvent(
    val contentId: String,
    val videoId: String,
) : FullscreenAction() {
    val eventType = "play_next_video"
}

/*
 * Data class of two IDs plus a constant eventType that equals and copy skip.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

data class MediaContentSkipPostludePlayRecommendClickEvent(
    val contentId: String,
    val videoId: String,
) : FullscreenAction() {
    val eventType = "view_recommend_video"
}

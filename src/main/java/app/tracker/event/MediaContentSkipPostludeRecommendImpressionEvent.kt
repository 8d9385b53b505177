/*
 * Only contentId and videoId enter equals, hashCode and copy; eventType stays a fixed constant.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

data class MediaContentSkipPostludeRecommendImpressionEvent(
    val contentId: String,
    val videoId: String,
) : FullscreenAction() {
    val eventType = "skip_ending_view_recommend"
}

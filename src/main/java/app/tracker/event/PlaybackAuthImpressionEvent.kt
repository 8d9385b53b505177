/*
 * Records a player_locked impression, carrying a list of detail strings between the content and
 * video ids.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class PlaybackAuthImpressionEvent(
    val contentId: String,
    val detailInfo: List<String>,
    val videoId: String
) : TrackerEvent() {
    val eventType: String = "player_locked"

    /**
     * detailInfo is printed through the list's own toString.
     */
    override fun toString(): String {
        return "MediaContentPlaybackAuthImpressionEvent(contentId=$contentId, detailInfo=$detailInfo, videoId=$videoId)"
    }
}

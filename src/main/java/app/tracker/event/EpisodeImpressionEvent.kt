/*
 * Records an episode impression as an eps event in the episode section, stamped with the current
 * playback second.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class EpisodeImpressionEvent(
    val contentId: String,
    val videoId: String,
    val currentTimeSecond: Long
) : TrackerEvent() {
    val eventType: String = "eps"
    val section: String = "episode"

    override fun toString(): String {
        return "MediaContentEpisodeImpressionEvent(contentId=$contentId, videoId=$videoId, currentTimeSecond=$currentTimeSecond)"
    }
}

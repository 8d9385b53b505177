/*
 * Records choosing an episode as an eps event in the episode section, with the playback second and
 * the chosen episode id.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class EpisodeClickEvent(
    val contentId: String,
    val videoId: String,
    val currentTimeSecond: Long,
    val selectedEpisodeId: Int
) : TrackerEvent() {
    val eventType: String = "eps"
    val section: String = "episode"

    /**
     * Omits eventType and section, which are fixed for every instance.
     */
    override fun toString(): String {
        return "MediaContentEpisodeClickEvent(contentId=$contentId, videoId=$videoId, currentTimeSecond=$currentTimeSecond, selectedEpisodeId=$selectedEpisodeId)"
    }
}

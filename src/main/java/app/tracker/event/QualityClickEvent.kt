/*
 * Records a quality choice in the episode section, with the playback second and the selected value
 * as text.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class QualityClickEvent(
    val contentId: String,
    val videoId: String,
    val currentTimeSecond: Long,
    val selectedValue: String
) : TrackerEvent() {
    val eventType: String = "quality"
    val section: String = "episode"

    /**
     * Includes selectedValue but not the fixed eventType or section.
     */
    override fun toString(): String {
        return "MediaContentQualityClickEvent(contentId=$contentId, videoId=$videoId, currentTimeSecond=$currentTimeSecond, selectedValue=$selectedValue)"
    }
}

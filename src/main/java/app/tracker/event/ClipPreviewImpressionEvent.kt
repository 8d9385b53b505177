/*
 * Records a clip-preview impression as a rewind event in the episode section.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class ClipPreviewImpressionEvent(
    val contentId: String,
    val videoId: String,
    val currentTimeSecond: Long
) : TrackerEvent() {
    /**
     * These are body properties, so they stay out of the generated equals, hashCode and copy.
     */
    val eventType: String = "rewind"
    val section: String = "episode"

    override fun toString(): String {
        return "MediaContentClipPreviewImpressionEvent(contentId=$contentId, videoId=$videoId, currentTimeSecond=$currentTimeSecond)"
    }
}

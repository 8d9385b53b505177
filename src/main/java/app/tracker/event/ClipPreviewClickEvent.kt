/*
 * Records a clip-preview click as a rewind event in the episode section.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class ClipPreviewClickEvent(
    val contentId: String,
    val videoId: String,
    val clipTimeSecond: Long
) : TrackerEvent() {
    val eventType: String = "rewind"
    val section: String = "episode"

    /**
     * Uses a MediaContent prefix before the class name and leaves out the constant eventType and
     * section.
     */
    override fun toString(): String {
        return "MediaContentClipPreviewClickEvent(contentId=$contentId, videoId=$videoId, clipTimeSecond=$clipTimeSecond)"
    }
}

/*
 * Records a drop_process_bar event for a drama id, video id and video type.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class PlayerClipPreviewClickEvent(
    val dramaId: String,
    val videoId: String,
    val videoType: String
) : TrackerEvent() {
    val eventType: String = "drop_process_bar"

    /**
     * Unlike the content events, no MediaContent prefix is added here.
     */
    override fun toString(): String {
        return "PlayerClipPreviewClickEvent(dramaId=$dramaId, videoId=$videoId, videoType=$videoType)"
    }
}

/*
 * Data class event with content and video ids and a clip time in seconds.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class MediaBTSClipPreviewClickEvent(
    val contentId: String,
    val videoId: String,
    // Pass value in seconds
    val clipTimeSecond: Long
) : TrackerEvent() {

    /**
     * Declared in the body, so the data class's equals, hashCode and toString leave it out.
     */
    val action = "rewind"
    val category = "behind_the_scenes"

}

/*
 * Same shape as the clip-preview click event, but its time field is currentTimeSecond.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class MediaBTSClipPreviewImpressionEvent(
    val contentId: String,
    val videoId: String,
    // Pass value in seconds
    val currentTimeSecond: Long
) : TrackerEvent()  {

    val action = "rewind"
    val category = "behind_the_scenes"
}

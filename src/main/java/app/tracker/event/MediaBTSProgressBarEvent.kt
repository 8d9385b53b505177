/*
 * Plain class, not a data class, with a time in seconds and a fixed target and category.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class MediaBTSProgressBarEvent(
    val contentId: String,
    val videoId: String,
    // Pass value in seconds
    val currentTimeSecond: Long
) : TrackerEvent() {

    val target = "progress bar"
    val category = "behind_the_scenes"
}

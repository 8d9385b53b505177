/*
 * Records a progress bar event, with a space in the type, in the episode section.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ProgressBarClickEvent(
    val contentId: String,
    val videoId: String,
    val currentTimeSecond: Long
) : TrackerEvent() {
    val eventType: String = "progress bar"
    val section: String = "episode"
}

/*
 * Data class event holding a selected value and a time in seconds; type is fixed to "speed".
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class MediaBTSSpeedClickEvent(
    val contentId: String,
    val videoId: String,
    // Pass value in seconds
    val currentTimeSecond: Long,
    val selectedValue: String
) : TrackerEvent() {

    val type = "speed"
    val category = "behind_the_scenes"
}

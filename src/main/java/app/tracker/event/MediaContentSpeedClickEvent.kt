/*
 * Tracks a playback speed selection, recording the chosen value and the current time in seconds.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

data class MediaContentSpeedClickEvent(
    val contentId: String,
    val videoId: String,
    val currentTimeSecond: Long,
    val selectedValue: String,
) : TrackEvent() {

    val category: String = "speed" // 倍速
    val contentType: String = "episode" // 節目類型
}

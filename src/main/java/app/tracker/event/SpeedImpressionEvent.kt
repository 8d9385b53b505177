/*
 * Tracks a speed-option impression at the current playback second, with category and contentType
 * fixed.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

class SpeedImpressionEvent(
    val contentId: String,
    val videoId: String,
    val currentTimeSecond: Long,
) : TrackEvent() {

    val category: String = "speed" // 倍速
    val contentType: String = "episode" // 節目類型
}

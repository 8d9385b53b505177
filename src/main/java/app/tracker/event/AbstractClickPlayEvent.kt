/*
 * Abstract base for click-play tracker events, holding content id, video id and playback start in
 * seconds.
 */
package app.tracker.event

import annotations.EventMarker
import com.welsavo.tracker.TrackerEvent

@EventMarker
abstract class AbstractClickPlayEvent(
    /**
     * 這個播放器的 contentId
     */
    val contentId: String,
    /**
     * 這個播放器的 videoId
     */
    val videoId: String,
    /**
     * 當前影片開始播放時間
     */
    val playStartTimeSecond: Long
) : TrackerEvent() {
    /**
     * Same value in every subclass; callers cannot set it.
     */
    val eventName: String = "ClickPlay"
}

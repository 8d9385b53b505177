package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * mainPage 播放 Fast content (mainPage 正在播 Fast，切到 VOD 的埋點)
 */
data class FastToVodClickEvent(
    val sourceTvId: String,
    val dramaId: String,
    val videoId: String,
    val videoType: String,
) : TrackerEvent() {
    /**
     * Same event name as FastToVodImpressionEvent; declared in the body, so equals and copy ignore
     * it.
     */
    val eventName: String = "fast_channel_to_drama"
}

package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Fast Tab 播放 Fast content  (Fast Tab 正在播 Fast，切到 VOD 的埋點)
 */
data class FastToVodImpressionEvent(
    val tvId: String,
    val dramaId: String,
    val videoId: String,
    val videoType: String,
) : TrackerEvent(){
    /**
     * Shares this name with FastToVodClickEvent, which calls its channel field sourceTvId instead
     * of tvId.
     */
    val eventName: String = "fast_channel_to_drama"
}

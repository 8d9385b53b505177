package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Abstract event user start click play enter contentDetailPage to play VOD
 */
abstract class AbstractVodClickPlayEvent(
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
    val playStartTimeSecond: Long,


    /**
     *     是否為付費用戶:  1 = 是 : svod, 0 = 否:  avod
     */
    userIsVip: Boolean,
) : TrackerEvent() {
    /**
     * content_type: VOD
     */
    val contentType: String = "VOD"

    /**
     * event_name: ClickPlay
     */
    val eventName: String = "ClickPlay"

    /**
     *     是否為付費用戶:  1 = 是 : svod, 0 = 否:  avod
     */
    val planType : String = if (userIsVip) {
        // 是vip
        "svod"
    } else {
        // 非vip
        "avod"
    }
}

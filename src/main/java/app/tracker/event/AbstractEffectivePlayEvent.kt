package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * The Abstract event of effective play
 */
abstract class AbstractEffectivePlayEvent(
    /**
     * 這個播放器的 contentId
     */
    val contentId: String,
    /**
     * 這個播放器的 videoId
     */
    val videoId: String,

    /**
     *  用戶在 App 切換順序：從 0 開始。如果是 【首次】，用戶切換到 1/2/3 : 200, 201, 202
     */
    val effectivePlayNumber: Int,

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
     * event_name: EffectivePlay
     */
    val eventName: String = "EffectivePlay"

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

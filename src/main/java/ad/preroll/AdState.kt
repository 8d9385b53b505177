/*
 * Holds the serializable ad state for one video: the breakpoint API response, ad tag priority,
 * breakpoint times, used breakpoint times, and flags that track pre-roll and countdown progress.
 * applyBreakpoints fills it from a response, and reset returns the per-video fields to their
 * defaults.
 */
package ad.preroll

import breakpoint.ApiBreakpoint
import java.io.Serializable

class AdState : Serializable {
    var breakpointConfig: ApiBreakpoint? = null // API 回應
    var adTags: MutableList<String> = mutableListOf() // 廣告 Tag 優先序
    var breakpointTimes: MutableList<Long> = mutableListOf() // 設定廣告點播放時間。
    var usedBreakpoints: MutableSet<Long> = mutableSetOf() // 設定已使用廣告點時間。
    var enabled = true
    var preRollShown = false
    var completed = false
    var priorityStarted = false
    var videoShowing = false
    var needCountdown = false

    /** 廣告暫停時的剩餘秒數 */
    var countdown = 1L

    var groupId: String? = null

    override fun toString(): String {
        return "[preRollShowed: $preRollShown, " +
                "priorityStart: $priorityStarted, " +
                "videoShowing: $videoShowing, " +
                "needCountdown: $needCountdown, " +
                "groupId: $groupId]"
    }

    fun applyBreakpoints(apiResponse: ApiBreakpoint?) {
        breakpointConfig = apiResponse
        if (apiResponse != null) {
            adTags = apiResponse.priority?.toMutableList() ?: mutableListOf()
            // Each breakpoint time is multiplied by 1000, so a time of 30 becomes 30000. A null
            // list becomes an empty list.
            breakpointTimes = apiResponse.times
                ?.map { breakpoint -> breakpoint.time * 1000 }
                ?.toMutableList() ?: mutableListOf()
            enabled = apiResponse.isShowPreRollAds
        }
    }

    fun reset() {
        // Passing null only clears breakpointConfig, which is why the lists are cleared separately
        // below. enabled and completed are left unchanged.
        applyBreakpoints(null)
        adTags.clear()
        breakpointTimes.clear()
        usedBreakpoints.clear()

        preRollShown = false
        priorityStarted = false
        needCountdown = false
        videoShowing = false
        countdown = 1
        groupId = null
    }

    companion object
}

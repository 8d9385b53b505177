/*
 * Click event for a placement that also records the value the user picked, sent under click_value
 * alongside the drama, video, video type, placement title and play_time keys.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ClickValueEvent(
    contentId: String,
    videoId: String,
    videoType: String,
    placementTitle: String,
    currentTimeSecond: Long,
    selectedValue:String // 選択値
) : AnalyticsEvent {
    /**
     * These are computed getters with no backing field, so eventType and eventName are not among
     * the fields Gson's reflection sees and never appear in the JSON body.
     */
    override val eventType: String get() = "click"

    override val eventName: String get() = "onclick_placement"

    @SerializedName("drama_id")
    @Expose
    private val contentId = contentId

    @SerializedName("video_id")
    @Expose
    private val videoId = videoId

    @SerializedName("video_type")
    @Expose
    private val videoType = videoType


    @SerializedName("placement_title")
    @Expose
    private val placementTitle = placementTitle

    @SerializedName("play_time")
    @Expose
    private val playTime = currentTimeSecond


    @SerializedName("click_value")
    @Expose
    private val clickValue = selectedValue
}

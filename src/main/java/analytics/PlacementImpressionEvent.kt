/*
 * Impression event of type sysctl and name imp_placement carrying only placement_title, drama_id
 * and video_id. The eventType and eventName getters have no backing fields, so they are not JSON
 * fields.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * プレースメントインプレッション
 */
class PlacementImpressionEvent(
    placementTitle: String,
    contentId: String,
    videoId: String
) : AnalyticsEvent {
    override val eventType: String get() = "sysctl"

    override val eventName: String get() = "imp_placement"

    @SerializedName("placement_title")
    @Expose
    private val placementTitle = placementTitle

    @SerializedName("drama_id")
    @Expose
    private val contentId = contentId

    @SerializedName("video_id")
    @Expose
    private val videoId = videoId

}

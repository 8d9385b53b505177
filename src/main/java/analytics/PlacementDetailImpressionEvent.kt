/*
 * Impression event (sysctl, imp_placement) that adds a detail_info list to the placement, drama
 * and video keys.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * プレースメント詳細インプレッションイベント
 */
class PlacementDetailImpressionEvent(
    placementTitle: String,
    contentId: String,
    detailInfo: List<String>,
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

    /**
     * Gson writes a List<String> as a JSON array of strings, so an empty list is sent as an empty
     * array.
     */
    @SerializedName("detail_info")
    @Expose
    private val detailInfo = detailInfo

    @SerializedName("video_id")
    @Expose
    private val videoId = videoId



}

/*
 * Event with type click but name imp_placement, carrying placement_title, drama_id and video_id.
 * Its keys match PlacementClickEvent and PlacementImpressionEvent, so only the type and name
 * differ.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlacementClickImpressionEvent(
    placementTitle: String,
    contentId: String,
    videoId: String
) : AnalyticsEvent {
    override val eventType: String get() = "click"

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

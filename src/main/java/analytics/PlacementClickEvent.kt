/*
 * Click event (click, onclick_placement) for a placement that sends only placement_title, drama_id
 * and video_id, with no play time or video type, unlike the player click events.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlacementClickEvent(
    placementTitle: String,
    contentId: String,
    videoId: String
) : AnalyticsEvent {
    override val eventType: String get() = "click"

    override val eventName: String get() = "onclick_placement"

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

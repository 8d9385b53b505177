/*
 * Impression event (sysctl, imp_placement) with drama_id, video_id, video_type, placement_title
 * and play_time, the same keys and names as the drama impression events in this package.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlaybackImpressionEvent(
    contentId: String,
    videoId: String,
    videoType: String,
    placementTitle: String,
    currentTimeSecond: Long
) : AnalyticsEvent {
    override val eventType: String get() = "sysctl"

    override val eventName: String get() = "imp_placement"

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

    /**
     * currentTimeSecond is stored unchanged as a Long under play_time.
     */
    @SerializedName("play_time")
    @Expose
    private val playTime = currentTimeSecond

}

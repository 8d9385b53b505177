/*
 * Impression event of type sysctl and name imp_placement for a placement, recording the drama,
 * video, video type and placement title, plus currentTimeSecond under play_time.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DramaImpressionEvent(
    contentId: String,
    videoId: String,
    videoType: String,
    placementTitle: String,
    currentTimeSecond: Long
) : AnalyticsEvent {
    /**
     * These are plain getters, so neither value is a field of the serialized body.
     */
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

    @SerializedName("play_time")
    @Expose
    private val playTime = currentTimeSecond

}

/*
 * Reports a play click from a placement, with content and video ids, the placement title and the
 * play time.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

/**
 * This is a plain class, not a data class, so equality is by identity; play_time is sent as
 * passed, with no conversion.
 */
class PlacementPlayClickMeta(
    @Expose @SerializedName("drama_id") private val contentId: String,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String,
    @Expose @SerializedName("placement_title") private val placementTitle: String,
    @Expose @SerializedName("play_time") private val clipTimeSecond: Long
) : AnalyticsEvent {
    override val eventType get() = "click"
    override val eventName get() = "onclick_placement"
}

/*
 * Describes a click on a tv placement as an AnalyticsEvent, serialized by Gson under the annotated
 * keys.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

/**
 * Plain class, so equality is by identity; reports the same onclick_placement click event as the
 * other placement clicks but with tv and video keys.
 */
class TvPlacementClickMeta(
    @Expose @SerializedName("placement_title") private val placementTitle: String,
    @Expose @SerializedName("tv_id") private val tvId: String,
    @Expose @SerializedName("source_tv_id") private val sourceTvId: String,
    @Expose @SerializedName("drama_id") private val dramaId: String,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String
) : AnalyticsEvent {
    override val eventType get() = "click"

    override val eventName get() = "onclick_placement"
}

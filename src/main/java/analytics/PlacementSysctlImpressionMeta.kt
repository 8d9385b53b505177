/*
 * Describes a placement exposure with title, tv, drama and video identifiers, each emitted under
 * its @SerializedName key. As a plain class, its instances compare by identity.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * placement曝光结构
 */
class PlacementSysctlImpressionMeta(
    @Expose
    @SerializedName("placement_title")
    private val placementTitle: String,

    @Expose
    @SerializedName("tv_id")
    private val tvId: String,

    @Expose
    @SerializedName("drama_id")
    private val dramaId: String,

    @Expose
    @SerializedName("video_id")
    private val videoId: String,

    @Expose
    @SerializedName("video_type")
    private val videoType: String,
): AnalyticsEvent {

    /**
     * This constant getter has no backing field, so it is left out of the serialized fields.
     */
    override val eventType: String get() {
        return "sysctl"
    }

    override val eventName: String get() {
        return "imp_placement"
    }
}

/*
 * Describes a placement impression with the same fields as PlacementClickMeta except sourceTvId,
 * serialized under the @SerializedName keys. As a plain class, its instances compare by identity.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * placement通投impression结构
 */
class PlacementImpressionMeta2(
    @Expose
    @SerializedName("placement_title")
    private val placementTitle: String,

    @Expose
    @SerializedName("schedule_type")
    private val scheduleType: String,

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

    override val eventType: String get() {
        return "sysctl"
    }

    /**
     * The type and name are the same as in PlacementSysctlImpressionMeta; this struct also adds
     * schedule_type to the payload.
     */
    override val eventName: String get() {
        return "imp_placement"
    }
}

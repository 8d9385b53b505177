/*
 * Describes a placement click with title, schedule type, tvId with its sourceTvId, and drama and
 * video identifiers, each under its @SerializedName key. It is a plain class rather than a data
 * class, so equality is by identity and there is no generated toString or copy.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * placement通投点击结构
 */
class PlacementClickMeta(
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
    @SerializedName("source_tv_id")
    private val sourceTvId: String,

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
     * This is the click type, unlike the placement impression structs, which return sysctl.
     */
    override val eventType: String get() {
        return "click"
    }

    override val eventName: String get() {
        return "onclick_placement"
    }
}

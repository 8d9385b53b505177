/*
 * Describes a player behaviour as an AnalyticsEvent: Gson writes each constructor value under its
 * annotated key, pairing the current drama, schedule and tv ids with their source counterparts,
 * while eventType and eventName are fixed strings.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

/**
 * All values are non-null; player_time is the only one Gson writes as a JSON number, the rest as
 * strings.
 */
data class FastPlayerBehaviorMeta(
    @Expose @SerializedName("action") private val action: String,
    @Expose @SerializedName("action_value") private val actionValue: String,
    @Expose @SerializedName("drama_id") private val dramaId: String,
    @Expose @SerializedName("source_drama_id") private val sourceDramaId: String,
    @Expose @SerializedName("source_schedule_type") private val sourceScheduleType: String,
    @Expose @SerializedName("schedule_type") private val scheduleType: String,
    @Expose @SerializedName("tv_id") private val tvId: String,
    @Expose @SerializedName("source_tv_id") private val sourceTvId: String,
    @Expose @SerializedName("player_time") private val playerTime: Int,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String
) : AnalyticsEvent {
    override val eventType: String get() {
        return "sysctl"
    }

    override val eventName: String get() {
        return "behavior"
    }
}

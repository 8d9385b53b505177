/*
 * Describes a player being closed as an AnalyticsEvent whose constructor values Gson writes under
 * the annotated keys, with fixed eventType and eventName strings.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

/**
 * Every value is optional and defaults to null, so callers can name only the fields they know;
 * with Gson's default settings null fields are omitted from the JSON. play_duration and
 * video_length are strings, so they serialize as quoted text.
 */
data class PlayerCloseMeta(
    @Expose @SerializedName("drama_id") private val dramaId: String? = null,
    @Expose @SerializedName("video_id") private val videoId: String? = null,
    @Expose @SerializedName("tv_id") private val tvId: String? = null,
    @Expose @SerializedName("product_type") private val productType: String? = null,
    @Expose @SerializedName("schedule_type") private val scheduleType: String? = null,
    @Expose @SerializedName("video_type") private val videoType: String? = null,
    @Expose @SerializedName("play_duration") private val playDuration: String? = null,
    @Expose @SerializedName("video_length") private val videoLength: String? = null,
    @Expose @SerializedName("type") private val type: String? = null,
    @Expose @SerializedName("group_id") private val groupId: String? = null,
    @Expose @SerializedName("source") private val source: String? = null
) : AnalyticsEvent {
    override val eventType: String get() {
        return "sysctl"
    }

    override val eventName: String get() {
        return "play_player"
    }
}

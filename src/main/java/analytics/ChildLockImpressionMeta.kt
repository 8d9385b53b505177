/*
 * Records an impression as a sysctl event named imp, where only the impression type and id are
 * required and the TV, schedule, drama and video fields are nullable, so a caller may pass null
 * for any of them.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChildLockImpressionMeta(
    @field:Expose @field:SerializedName("imp_type") private val impType: String,
    @field:Expose @field:SerializedName("imp_id") private val impId: String,
    @field:Expose @field:SerializedName("tv_id") private val tvId: String?,
    @field:Expose @field:SerializedName("schedule_type") private val scheduleType: String?,
    @field:Expose @field:SerializedName("drama_id") private val dramaId: String?,
    @field:Expose @field:SerializedName("video_id") private val videoId: String?,
    @field:Expose @field:SerializedName("video_type") private val videoType: String?
): AnalyticsEvent {
    /**
     * These getter-only overrides have no backing field, so Gson's field reflection leaves them
     * out of the payload.
     */
    override val eventType: String get() = "sysctl"
    override val eventName: String get() = "imp"
}

/*
 * Reports playback as a click event named play_player, carrying the drama, video and video type, a
 * free-form type string, and the play start time as a Long.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equality, hashCode and toString cover all five constructor values.
 */
data class MediaStartNextMeta(
    @field:Expose @field:SerializedName("drama_id") private val contentId: String,
    @field:Expose @field:SerializedName("video_id") private val videoId: String,
    @field:Expose @field:SerializedName("video_type") private val videoType: String,
    @field:Expose @field:SerializedName("play_start_time") private val playStartTimeSecond: Long,
    @field:Expose @field:SerializedName("type") private val type: String
) : AnalyticsEvent {
    override val eventType: String get() = "click"
    override val eventName: String get() = "play_player"
}

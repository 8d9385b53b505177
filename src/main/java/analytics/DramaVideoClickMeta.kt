/*
 * Reports a drama video action as a click event named behavior, carrying required drama and video
 * ids and a nullable video type.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DramaVideoClickMeta(
    @field:Expose @field:SerializedName("action") private val action: String,
    @field:Expose @field:SerializedName("drama_id") private val dramaId: String,
    @field:Expose @field:SerializedName("video_id") private val videoId: String,
    @field:Expose @field:SerializedName("video_type") private val videoType: String?
) : AnalyticsEvent {
    /**
     * Matches the other two drama video event classes, so only the action value can differ.
     */
    override val eventType: String get() = "click"
    override val eventName: String get() = "behavior"
}

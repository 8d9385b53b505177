/*
 * Reports an action on a drama video as a click event named behavior, with required drama and
 * video ids and a nullable video type.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DramaVideoActionMeta(
    @field:Expose @field:SerializedName("action") private val action: String,
    @field:Expose @field:SerializedName("drama_id") private val dramaId: String,
    @field:Expose @field:SerializedName("video_id") private val videoId: String,
    @field:Expose @field:SerializedName("video_type") private val videoType: String?
) : AnalyticsEvent {
    /**
     * DramaVideoBehaviorMeta and DramaVideoClickMeta use the same type, name and keys.
     */
    override val eventType: String get() = "click"
    override val eventName: String get() = "behavior"
}

/*
 * Reports a video playback as a click event, pairing content and video ids with account status and
 * device details.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

/**
 * The count is sent under no_effective_play exactly as passed; the class does no counting or
 * validation itself.
 */
data class MediaEffectivePlayMeta(
    @Expose @SerializedName("drama_id") private val contentId: String,
    @Expose @SerializedName("video_id") private val videoId: String,
    @Expose @SerializedName("video_type") private val videoType: String,
    @Expose @SerializedName("no_effective_play") private val effectivePlayNumber: Int,
    @Expose @SerializedName("type") private val type: String,
    @Expose @SerializedName("account_status") private val accountStatus: String,
    @Expose @SerializedName("manufacturer") private val manufacturer: String,
    @Expose @SerializedName("brand") private val brand: String,
    @Expose @SerializedName("model") private val model: String,
    @Expose @SerializedName("device") private val device: String,
    @Expose @SerializedName("product_type") private val productType: String
) : AnalyticsEvent {
    override val eventType: String get() = "click"
    /**
     * The event name is fixed for the class, so every instance logs as the same event whatever its
     * type field holds.
     */
    override val eventName: String get() = "play_player"
}

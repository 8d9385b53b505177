/*
 * Click payload for a predefined feed placement, sent as event "onclick_placement" of type
 * "click".
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the class can be built with no arguments. Feed and channel ids
 * go out under the source_ keys, unlike in the impression counterpart.
 */
data class FeedPredefinedClickMeta(
    @Expose @SerializedName("placement_index") private var placementIndex: Int = 0,
    @Expose @SerializedName("source_feed_id") private var feedId: Int = 0,
    @Expose @SerializedName("source_channel_id") private var channelId: Int = 0,
    @Expose @SerializedName("genre_token") private var genre: String = ""
) : AnalyticsEvent {

    override val eventType: String
        get() = "click"

    override val eventName: String
        get() = "onclick_placement"
}

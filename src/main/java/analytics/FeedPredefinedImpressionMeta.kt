/*
 * Impression payload for a predefined feed placement, reported as "imp_placement" of type
 * "sysctl".
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults (zero ids and an empty genre list), so a no-argument instance
 * serializes to zeros and an empty JSON array rather than leaving these fields out.
 */
data class FeedPredefinedImpressionMeta(
    @Expose @SerializedName("placement_index") private var placementIndex: Int = 0,
    @Expose @SerializedName("feed_id") private var feedId: Int = 0,
    @Expose @SerializedName("channel_id") private var channelId: Int = 0,
    @Expose @SerializedName("genre_token_list") private var genreList: List<String> = emptyList()
) : AnalyticsEvent {

    override val eventType: String
        get() = "sysctl"

    override val eventName: String
        get() = "imp_placement"
}

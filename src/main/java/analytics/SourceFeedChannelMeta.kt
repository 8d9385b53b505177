/*
 * Pageview payload with Int feed and channel ids, where the feed id goes under source_feed_id
 * rather than FeedChannelMeta's feed_id.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SourceFeedChannelMeta(
    @field:Expose @field:SerializedName("source_feed_id") private val feedId: Int,
    @field:Expose @field:SerializedName("channel_id") private val channelId: Int
): BasePageViewMeta()

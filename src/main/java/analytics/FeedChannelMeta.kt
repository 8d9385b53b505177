package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * This differs from SourceFeedChannelMeta only in the feed_id string given to SerializedName.
 */
class FeedChannelMeta(
    @field:Expose @field:SerializedName("feed_id") private val feedId: Int,
    @field:Expose @field:SerializedName("channel_id") private val channelId: Int
): BasePageViewMeta()

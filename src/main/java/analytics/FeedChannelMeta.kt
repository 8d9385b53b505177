package analytics

import Ze.a_2
import Ze.c_2

/**
 * This differs from SourceFeedChannelMeta only in the feed_id string given to c_2.
 */
class FeedChannelMeta(
    @field:a_2 @field:c_2("feed_id") private val feedId: Int,
    @field:a_2 @field:c_2("channel_id") private val channelId: Int
): BasePageViewMeta()

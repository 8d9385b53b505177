package analytics

import Ze.a_2
import Ze.c_2

/**
 * Int ids, unlike the String ids elsewhere; type and name come from BasePageViewMeta.
 */
class SourceFeedChannelMeta(
    @field:a_2 @field:c_2("source_feed_id") private val feedId: Int,
    @field:a_2 @field:c_2("channel_id") private val channelId: Int
): BasePageViewMeta()

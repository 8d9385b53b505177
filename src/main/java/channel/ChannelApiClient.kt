package channel

import dto.ApiChannel
import dto.ApiChannelDto
import dto.ApiPlacement2
import io.reactivex.rxjava3.core.Single

/**
 * The channel list, and one channel's content and placements.
 */
interface ChannelApiClient {

    fun fetchChannels(): Single<List<ApiChannelDto>>

    fun fetchChannelDetail(channelId: Int): Single<ApiChannel>

    fun fetchPlacements(channelId: Int): Single<List<ApiPlacement2>>
}

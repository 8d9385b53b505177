package net.belralio

import Ch.f_2
import Ch.s_2

import channeldata.ApiChannel
import channeldata.ApiChannelDto
import channeldata.ApiPlacement2

import Nf.p_2

import apidata.ApiResponse

/**
 * Channel list and channel details share the /v1/cms path; content sits under /content/v2 and is
 * wrapped in ApiResponse.
 */
interface ChannelApi {

    @f_2("/v1/cms/channels")
    fun listChannels(): p_2<List<ApiChannelDto>>


    @f_2("/content/v2/channels/{channelId}")
    fun getChannelContent(@s_2("channelId") channelId: Int): p_2<ApiResponse<ApiChannel>>


    @f_2("/v1/cms/channels/{channelId}")
    fun getChannelDetails(@s_2("channelId") channelId: Int): p_2<List<ApiPlacement2>>

}

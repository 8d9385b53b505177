/*
 * Declares Retrofit endpoints, each returned as an RxJava Single, for listing channels and
 * fetching one channel's content or details by numeric id; content comes wrapped in ApiResponse,
 * while the list and details endpoints return bare lists.
 */
package net.belralio

import retrofit2.http.GET
import retrofit2.http.Path

import dto.ApiChannel
import dto.ApiChannelDto
import dto.ApiPlacement2

import io.reactivex.rxjava3.core.Single

import app.network.ApiResponse

interface ChannelApi {

    @GET("/v1/cms/channels")
    fun listChannels(): Single<List<ApiChannelDto>>


    @GET("/content/v2/channels/{channelId}")
    fun getChannelContent(@Path("channelId") channelId: Int): Single<ApiResponse<ApiChannel>>


    @GET("/v1/cms/channels/{channelId}")
    fun getChannelDetails(@Path("channelId") channelId: Int): Single<List<ApiPlacement2>>

}

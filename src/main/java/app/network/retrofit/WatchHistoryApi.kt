/*
 * Declares Retrofit endpoints that page through a member's watch history, fetch the history for
 * one drama, and save a playback position.
 */
package app.network.retrofit

import app.model.request.ApiBodySaveWatchRecord
import paging.PageResult
import content.ContentMeta
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Body
import retrofit2.http.Path
import retrofit2.http.Query
import app.model.result.SaveWatchHistoryResponse

interface WatchHistoryApi {

    /**
     * A null limit leaves that parameter out of the query string, while start is always sent.
     */
    @GET("/user/watchHistory")
    fun fetchWatchHistory(
        @Query("chocomemberId") chocomemberId: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int?,
    ): Single<PageResult<ContentMeta>>

    /**
     * Retrofit inserts dramaId into the URL path and encodes it.
     */
    @GET("/dramas/{dramaId}/watchHistory")
    fun fetchDramaWatchHistory(
        @Path("dramaId") dramaId: String,
        @Query("chocomemberId") chocomemberId: String,
    ): Single<PageResult<ContentMeta>>

    @PUT("/user/watchHistory")
    fun saveWatchHistory(
        @Body body: ApiBodySaveWatchRecord
    ): Single<SaveWatchHistoryResponse>
}

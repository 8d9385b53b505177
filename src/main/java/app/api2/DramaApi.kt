/*
 * Declares the Retrofit endpoints for dramas: the full list, one drama's info and an episode part
 * chosen by drama id and episode number. The list and info calls wrap their result in ApiResponse.
 * Both episode-part calls emit EpisodePart directly. Every call is a one-shot RxJava Single.
 */
package app.api2

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single
import api.model.Drama
import api.model.DramaInfo
import api.model.EpisodePart
import app.network.ApiResponse

interface DramaApi {

    @GET("/v3/dramas")
    fun getDramas(): Single<ApiResponse<List<Drama>>>

    @GET("/v1/dramas/{dramaId}/info")
    fun getDramaInfo(@Path("dramaId") dramaId: String): Single<ApiResponse<DramaInfo>>

    /**
     * The two Path values fill the URL template, and purpose and embeddedSubtitle are appended as
     * query parameters.
     */
    @GET("/v2/dramas/{dramaId}/eps/{epNum}/part")
    fun getEpisodePartV2(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episodeNo: Int,
        @Query("purpose") purpose: String,
        @Query("embeddedSubtitle") requestEmbeddedSubtitle: Boolean
    ): Single<EpisodePart>

    @GET("/v1/dramas/{dramaId}/eps/{epNum}/part")
    fun getEpisodePart(
        @Path("dramaId") dramaId: String,
        @Path("epNum") episodeNo: Int
    ): Single<EpisodePart>
}

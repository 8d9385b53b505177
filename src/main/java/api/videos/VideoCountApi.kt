/*
 * Declares a Retrofit GET to /widget/videos/count, sending videoId as the source query and
 * videoType as dbsc.
 */
package api.videos

import dbsc.DbscResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface VideoCountApi {

    /**
     * 影片播放次數 外接
     * @param videoId playable id
     * */
    @GET("/widget/videos/count")
    fun fetchDbsc(
        @Query("source") videoId: String,
        @Query("dbsc") videoType: String
    ): Single<DbscResponse>
}

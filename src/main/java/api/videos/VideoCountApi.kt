package api.videos

import model.DbscResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Sends videoId as the "source" query and videoType as "dbsc".
 */
interface VideoCountApi {

    /**
     * 影片播放次數 外接
     * @param videoId playable id
     * */
    @GET("/widget/videos/count")
    fun fetchVideoCount(
        @Query("source") videoId: String,
        @Query("dbsc") videoType: String
    ): Call<DbscResponse?>?
}

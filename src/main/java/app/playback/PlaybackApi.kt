/*
 * Retrofit endpoint returning one drama episode's playback data as a raw, unparsed response.
 */
package app.playback

import retrofit2.http.GET
import retrofit2.http.Path
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody
import retrofit2.Response

interface PlaybackApi {
    /**
     * Each placeholder fills twice, e.g. dramaId d1, eps 3 gives /api/playback/d1/3/d1-eps-3.
     */
    @GET("/api/playback/{dramaId}/{eps}/{dramaId}-eps-{eps}")
    fun fetchPlayback(
        @Path("dramaId") dramaId: String,
        @Path("eps") eps: Int
    ): Single<Response<ResponseBody>>
}

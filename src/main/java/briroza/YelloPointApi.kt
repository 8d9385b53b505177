/*
 * Retrofit GET returning a single ApiBreakpoint; each parameter is sent as a query entry under its
 * annotated name, e.g. drama_id and num.
 */
package briroza

import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single
import breakpoint.ApiBreakpoint

interface YelloPointApi {

    @GET("/api/v2/yello_point/v4")
    fun fetchYelloPoint(
            @Query("drama_id") dramaId: String,
            @Query("num") num: Int,
            @Query("behind_the_scenes") behindTheScenes: Boolean,
            @Query("product_type") product_type: String,
            @Query("channel_id") channel_id: String,
    ): Single<ApiBreakpoint>

}

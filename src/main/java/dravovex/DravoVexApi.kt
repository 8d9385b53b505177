/*
 * Retrofit endpoints under /v1/fast/channels: one lists them, the other puts fastId into the path
 * to fetch one CatalogDetail.
 */
package dravovex

import retrofit2.http.GET
import retrofit2.http.Path
import catalog.dto.CatalogDetail
import catalog.dto.CatalogItem
import io.reactivex.rxjava3.core.Single

interface DravoVexApi {

    @GET("/v1/fast/channels/{fastId}/info")
    fun fetchChannelInfo(
        @Path("fastId") fastId: Int,
    ): Single<CatalogDetail>

    @GET("/v1/fast/channels")
    fun fetchChannels(): Single<List<CatalogItem>>

}

package api.catalog

import api.model.AdPlayer
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface CatalogEndpoint {
    /**
     * One page of the dramas that match a genre, in the given sort field and order.
     */
    @GET("/v1/dramas/filter")
    fun fetchList(
        @Query("page") page: Int,
        @Query("sort") sortType: String,
        @Query("order") orderType: String,
        @Query("genre") genre: String
    ): Single<AdPlayer>
}

/*
 * Declares Retrofit GET calls for drama recommendations, each emitting one ApiRecommendation
 * through an RxJava Single.
 */
package app.api.service2

import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single
import app.api.model2.ApiRecommendation

interface RecommendApi {

    /**
     * Retrofit omits the chocomemberId parameter when chocomemberID is null; id is sent as
     * dramaId.
     */
    @GET("/v1/recommend/drama")
    fun recommendDrama(
        @Query("chocomemberId") chocomemberID: String?,
        @Query("dramaId") id: String
    ): Single<ApiRecommendation>

    @GET("/v1/recommend/content_trailing_recommendation")
    fun recommendContentTrailing(
        @Query("chocomemberId") chocomemberID: String?,
        @Query("dramaId") id: String
    ): Single<ApiRecommendation>
}

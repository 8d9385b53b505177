/*
 * Retrofit GET for the landing page, passing access type and promotion ids as query parameters,
 * emitted as one ApiLandingInfo.
 */
package app.network

import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single
import app.landing.ApiLandingInfo

interface LandingPageApi {

  @GET("/public/v1/landingPage")
  fun getLandingPage(
    @Query("accessType") accessType: String,
    @Query("promotionIds") promotionIds: String,
  ): Single<ApiLandingInfo>
}

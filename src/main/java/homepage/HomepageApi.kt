/*
 * Declares Retrofit calls that fetch the homepage sections, each as a Single emitting a list of
 * FeedSection.
 */
package homepage

import retrofit2.http.Headers
import retrofit2.http.GET
import io.reactivex.rxjava3.core.Single
import app.feed.model.FeedSection

interface HomepageApi {
    /**
     * Both methods use the same path; only the x-device-type header, tv or app, tells them apart.
     */
    @GET("/v1/cms/homepage")
    @Headers("x-device-type: tv")
    fun getTvHomepage(): Single<List<FeedSection>>

    @GET("/v1/cms/homepage")
    @Headers("x-device-type: app")
    fun getAppHomepage(): Single<List<FeedSection>>
}

/*
 * Retrofit interface that posts a ShortenUrlBody and emits the parsed ShortenUrl once through an
 * RxJava Single.
 */
package app.url.shorten

import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import shorten.ShortenUrlBody
import shorturl.ShortenUrl

interface UrlShortenerApi {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL; callers pass the whole Authorization header value.
     */
    @POST("/v4/shorten")
    fun shortenUrl(
        @Header("Content-Type") contentType: String = "application/json; charset=utf-8",
        @Header("Authorization") authorization: String,
        @Body body: ShortenUrlBody
    ): Single<ShortenUrl>
}

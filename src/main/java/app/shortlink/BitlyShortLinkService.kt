/*
 * Shortens a URL through the Bitly HTTP API using Retrofit over the supplied OkHttpClient, with
 * Gson converting the bodies. The call adapter subscribes each request on the RxJava io scheduler,
 * and the response is reduced to its link.
 */
package app.shortlink

import network.serverUrl
import io.reactivex.rxjava3.core.Single
import app.url.shorten.UrlShortenerApi
import okhttp3.OkHttpClient
import shorten.ShortenUrlBody
import shorturl.ShortenUrl
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BitlyShortLinkService(okHttpClient: OkHttpClient) : ShortLinkService {

    private val bitlyApi: UrlShortenerApi = Retrofit.Builder()
        .baseUrl(serverUrl(BASE_URL))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(UrlShortenerApi::class.java)

    override fun shortenUrl(token: String, longUrl: String): Single<String> {
        val body = ShortenUrlBody(longUrl)
        // The token is passed unchanged as the API's authorization argument.
        return bitlyApi.shortenUrl(authorization = token, body = body).map(extractLink)
    }

    /**
     * A response without a link makes this throw a NullPointerException, which fails the Single.
     */
    private val extractLink: (ShortenUrl) -> String = { it.link!! }

    companion object {
        const val BASE_URL = "https://api-ssl.bitly.com"
    }
}

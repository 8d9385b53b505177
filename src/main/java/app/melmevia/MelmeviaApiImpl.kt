/*
 * Implements MelmeviaApi by delegating to a Retrofit VideoCountApi service. The service is built
 * once, at construction, with the injected OkHttpClient. Responses are parsed with Gson, and an
 * RxJava3 adapter subscribes each call on the io scheduler.
 */
package app.melmevia

import network.serverUrl
import io.reactivex.rxjava3.core.Single
import api.videos.VideoCountApi
import dbsc.DbscResponse
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MelmeviaApiImpl(okHttpClient: OkHttpClient) : MelmeviaApi {

    /**
     * Built once per instance on the melmevia.tv base URL, using the injected client for all calls.
     */
    private val videoCountService: VideoCountApi = Retrofit.Builder()
        .baseUrl(serverUrl("https://melmevia.tv"))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(VideoCountApi::class.java)



    override fun fetchDbsc(ecMelmeviaDbsc: String): Single<DbscResponse> {
        // Forwards the caller's value after a fixed literal first argument. The returned Single is
        // subscribed on Schedulers.io() by the adapter.
        return videoCountService.fetchDbsc("linetv", ecMelmeviaDbsc)
    }
}

/*
 * Supplies a string stream by calling a JSON endpoint through Retrofit. The client is built on the
 * given OkHttpClient with Gson conversion, and the response is turned into a string with its
 * stream().
 */
package geo

import network.serverUrl
import api.service.JsonService
import app.stream2.StringStreamProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class IpApiRepository(okHttpClient: OkHttpClient) : StringStreamProvider {

    /**
     * The call adapter subscribes on the IO scheduler, so requests never run on the caller's
     * thread.
     */
    private val service: JsonService =
        Retrofit.Builder()
            .baseUrl(serverUrl("http://ip-api.com"))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(JsonService::class.java)

    override fun stream(): Single<String> =
        service.fetchJson().map { it.stream() }
}

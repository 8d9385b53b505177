/*
 * Fetches the root of a fixed HTTP endpoint through Retrofit and exposes it as a single-value
 * string stream. The fetch runs on the RxJava IO scheduler, and the response body is cut down to
 * the text after its first comma-space.
 */
package app.ipcheck

import network.serverUrl
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import app.api.service.ApiService
import app.stream2.StringStreamProvider
import okhttp3.ResponseBody
import okhttp3.OkHttpClient
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import retrofit2.Retrofit

class IpAddressFetcher(okHttpClient: OkHttpClient) : StringStreamProvider {

    /**
     * The call adapter is built with the IO scheduler, so every Single from this service
     * subscribes on that scheduler without an explicit subscribeOn.
     */
    private val apiService = Retrofit.Builder()
            .baseUrl(serverUrl("http://checkip.amazonaws.com"))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
            .create(ApiService::class.java)

    private fun substringAfter(
            marker: String,
            input: ResponseBody
    ): String {
        // The body can be read only once, so it is read here into a string before searching it.
        val body = input.string()
        // If the marker is missing, indexOf gives -1 and the whole body is returned; for example,
        // "a, b" gives index 1, plus 2 is 3, so the result is "b".
        return body.substring(body.indexOf(marker).let { if (it == -1) 0 else (it + marker.length) })
    }

    // Keep only what follows the first ", " in the response body.
    override fun stream(): Single<String> = apiService
            .fetchRoot()
            .map {
                substringAfter(", ", input = it)
            }

}

/*
 * Builds its own Retrofit client for ConfigApi on top of the supplied OkHttp client, and exposes
 * partner and media-origin lookups as Singles. The Gson converter has a custom deserializer
 * registered for Extra. The call adapter subscribes each request on the RxJava io scheduler, so
 * callers don't have to move the network work off their own thread.
 */
package app.staticdata

import network.serverUrl
import api.ConfigApi
import app.telemetry.Extra
import app.telemetry.MediaOriginConfig
import app.telemetry.PartnersResponse
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory as CallAdapterFactory
import com.welsavo.app.brivetec.network.entity.staticdata.gson.ExtraJsonDeserializer
import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory as ConverterFactory
import okhttp3.OkHttpClient as HttpClient
import io.reactivex.rxjava3.core.Single as Call
import retrofit2.Retrofit as RestClient
import io.reactivex.rxjava3.schedulers.Schedulers as SchedulerProvider

class StaticDataRepository(okHttpClient: HttpClient) : StaticDataApi {

    private val api: ConfigApi

    init {
        // Create custom Gson instance with Extra deserializer
        val gson = GsonBuilder()
            .registerTypeAdapter(Extra::class.java, ExtraJsonDeserializer())
            .create()

        // The base URL goes through serverUrl before use, and the client is built once here and
        // reused for every call.
        api = RestClient.Builder()
            .baseUrl(serverUrl("https://static.media.example"))
            .client(okHttpClient)
            .addCallAdapterFactory(CallAdapterFactory.createWithScheduler(SchedulerProvider.io()))
            .addConverterFactory(ConverterFactory.create(gson))
            .build()
            .create(ConfigApi::class.java)
    }

    override fun getStaticData(): Call<PartnersResponse> {
        return api.getPartners()
    }

    fun getStaticItems(): Call<List<MediaOriginConfig>> {
        // Unwraps the response to its items list and drops the rest of the envelope.
        return api.getMediaOrigins().map { it.items }
    }
}

package app.staticdata

import network.serverUrl
import api.ConfigApi
import app.telemetry.Extra
import app.telemetry.MediaOriginConfig
import app.telemetry.PartnersResponse
import calladapter.CallAdapterFactory
import com.welsavo.app.brivetec.network.entity.staticdata.gson.ExtraJsonDeserializer
import com.google.gson.GsonBuilder
import converter.ConverterFactory
import http.HttpClient
import reactive.Call
import rest.RestClient
import scheduling.SchedulerProvider

class StaticDataRepository(okHttpClient: HttpClient) : StaticDataApi {

    private val api: ConfigApi

    init {
        // Create custom Gson instance with Extra deserializer
        val gson = GsonBuilder()
            .registerTypeAdapter(Extra::class.java, ExtraJsonDeserializer())
            .create()

        // All requests go to the fixed static host on the io scheduler, and responses are parsed
        // by the Gson above, so Extra uses ExtraJsonDeserializer.
        api = RestClient.Builder()
            .baseUrl(serverUrl("https://static.media.example"))
            .client(okHttpClient)
            .addCallAdapterFactory(CallAdapterFactory.create(SchedulerProvider.io()))
            .addConverterFactory(ConverterFactory.create(gson))
            .build()
            .create(ConfigApi::class.java)
    }

    override fun getStaticData(): Call<PartnersResponse> {
        return api.getPartners()
    }

    /**
     * Unwraps the items list so callers receive only the media origin configs.
     */
    fun getStaticItems(): Call<List<MediaOriginConfig>> {
        return api.getMediaOrigins().map { it.items }
    }
}

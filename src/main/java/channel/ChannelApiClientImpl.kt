package channel

import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import dto.ApiChannel
import dto.ApiChannelDto
import dto.ApiPlacement2
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import net.belralio.ChannelApi
import network.serverUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ChannelApiClientImpl(apiClient: OkHttpClient) : ChannelApiClient {

    /**
     * Placements are read with the placement Gson, so each one comes out as the ApiPlacement2
     * subclass its type names.
     */
    private val api: ChannelApi = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.streaming.example"))
        .client(apiClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createPlacementGson()))
        .build()
        .create(ChannelApi::class.java)

    override fun fetchChannels(): Single<List<ApiChannelDto>> = api.listChannels()

    /** A response without data ends in an error. */
    override fun fetchChannelDetail(channelId: Int): Single<ApiChannel> =
        api.getChannelContent(channelId).map { it.data!! }

    override fun fetchPlacements(channelId: Int): Single<List<ApiPlacement2>> =
        api.getChannelDetails(channelId)
}

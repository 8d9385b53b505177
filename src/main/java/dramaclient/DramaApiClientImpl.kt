package dramaclient

import api.model.Drama
import api.model.DramaInfo
import api.model.EpisodePart
import app.api2.DramaApi
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import network.serverUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DramaApiClientImpl(apiClient: OkHttpClient) : DramaApiClient {

    /**
     * Built once per instance on the injected client. The app's Gson reads the dates in the drama
     * info.
     */
    private val api: DramaApi = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.streaming.example"))
        .client(apiClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createGson()))
        .build()
        .create(DramaApi::class.java)

    /**
     * Only the data field of the envelope is passed on; a Single cannot carry a missing one.
     */
    override fun getDramaInfo(dramaId: String): Single<DramaInfo> =
        api.getDramaInfo(dramaId).map { it.data!! }

    override fun getAllDramas(): Single<List<Drama>> =
        api.getDramas().map { it.data.orEmpty() }

    override fun fetchPlaybackSource(
        dramaId: String,
        episodeNo: Int,
        v2: Boolean,
        embeddedSubtitle: Boolean
    ): Single<EpisodePart> =
        if (v2) api.getEpisodePartV2(dramaId, episodeNo, PURPOSE_PLAYBACK, embeddedSubtitle)
        else api.getEpisodePart(dramaId, episodeNo)

    companion object {
        /** The purpose the v2 part request names: the part is fetched for playing the episode. */
        private const val PURPOSE_PLAYBACK = "playback"
    }
}

/*
 * Fetches the playback auth device list: fetchDevices sends a PlaybackAuth body through a Retrofit
 * PlaybackAuthApi, built once over the given OkHttpClient, and the result arrives as an RxJava
 * Single.
 */
package playback

import apiclient.PlaybackAuthApiClient
import apimodel.ApiPlaybackAuthDevice
import app.playback.api.PlaybackAuthApi
import app.playback3.PlaybackAuth
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import network.serverUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PlaybackApiImpl(httpClient: OkHttpClient) : PlaybackAuthApiClient {

    /**
     * The base URL goes through serverUrl, so the brivetec.server property can redirect it; the
     * call adapter subscribes each call on the io scheduler, and Gson maps the JSON bodies.
     */
    private val api: PlaybackAuthApi = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.streaming.example"))
        .client(httpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(PlaybackAuthApi::class.java)

    /**
     * The four values go out as the PlaybackAuth body; a missing device list becomes empty.
     */
    override fun fetchDevices(
        instanceId: String,
        deviceName: String,
        dramaName: String,
        dramaId: String
    ): Single<List<ApiPlaybackAuthDevice>> =
        api.requestPlaybackAuth(PlaybackAuth(instanceId, deviceName, dramaName, dramaId))
            .map { it.data.orEmpty() }
}

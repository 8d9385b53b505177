/*
 * Implements the remote data source over a Retrofit watch-history API that is built once in the
 * constructor. Reads either pass straight through or unwrap the response list. The save call
 * builds a request body and reduces the reply to its success flag.
 */
package app.network.service

import network.serverUrl
import app.network.retrofit.WatchHistoryApi
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import paging.PageResult
import app.model.request.ApiBodySaveWatchRecord
import content.ContentMeta
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RemoteDataSourceImpl(okHttpClient: OkHttpClient) : RemoteDataSource {

    private val api: WatchHistoryApi

    init {
        val modelGson = GsonProvider.createGson()
        // Calls made through this adapter subscribe on the io scheduler, so network work leaves
        // the calling thread without an explicit subscribeOn. Results are not moved back to the
        // main thread here.
        api = Retrofit.Builder()
            .baseUrl(serverUrl("https://api.streaming.example"))
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(modelGson))
            .build()
            .create(WatchHistoryApi::class.java)
    }

    override fun fetchPlaybackStatus(
        userId: String,
        magId: Int,
        epNum: Int?
    ): Single<PageResult<ContentMeta>> {
        // Returned unchanged; a null episode number is passed straight to the API.
        return api.fetchWatchHistory(userId, magId, epNum)
    }

    override fun fetchEpisodes(dramaId: String, userId: String): Single<List<ContentMeta>> {
        // A response whose items are null becomes an empty list, so subscribers never need a null
        // check; request errors still reach them as failures.
        return api.fetchDramaWatchHistory(dramaId, userId).map {
            it.items ?: listOf()
        }
    }

    override fun saveWatchProgress(
        userId: String,
        dramaId: String,
        episodeId: Int,
        episodeNumber: Int,
        playDuration: Double,
        rightTime: Double
    ): Single<Boolean> {
        // The request body takes the episode number before the episode id.
        val model = ApiBodySaveWatchRecord(
            userId,
            dramaId,
            episodeNumber,
            episodeId,
            playDuration,
            rightTime
        )
        // Only the reply's success flag is kept.
        return api.saveWatchHistory(model).map { it.success }
    }

}

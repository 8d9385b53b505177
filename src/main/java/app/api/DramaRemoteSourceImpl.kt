/*
 * Implements the drama source with a Retrofit client built over the given OkHttp client, passing
 * each call straight to the recommendation API.
 */
package app.api

import network.serverUrl
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Single
import app.api.model2.ApiRecommendation
import app.api.service2.RecommendApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.converter.gson.GsonConverterFactory

class DramaRemoteSourceImpl(okHttpClient: OkHttpClient) :
    DramaRemoteSource {

    /**
     * The RxJava3 adapter subscribes each call on the io scheduler, and response bodies are parsed
     * with Gson; the base address goes through serverUrl first.
     */
    private val api: RecommendApi = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.streaming.example"))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RecommendApi::class.java)

    override fun fetchDrama(
        routerId: String?,
        dramaId: String
    ): Single<ApiRecommendation> = api.recommendDrama(routerId, dramaId)

    /**
     * Episodes come from the recommendContentTrailing endpoint, not from a separate episodes call.
     */
    override fun fetchDramaEpisodes(
        routerId: String?,
        dramaId: String
    ): Single<ApiRecommendation> = api.recommendContentTrailing(routerId, dramaId)
}

/*
 * Fetches recommendation data over Retrofit and unwraps each response into a plain list. The
 * constructor builds one service proxy from the given OkHttpClient, a Gson converter and an RxJava
 * 3 adapter, and both getters call through that proxy. Null string arguments become empty strings
 * before each call. A null data field in a response becomes an empty list, so subscribers never
 * receive a null list.
 */
package app.recommendation.remote

import network.serverUrl
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Single
import ads.AdItem
import app.api.channel.QuavoNiaService
import app.callevex.ApiQuavoNiaSponsorLogo as QuavoNiaSponsorLogo
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.converter.gson.GsonConverterFactory

class RecommendationRemoteSource(okHttpClient: OkHttpClient) : RecommendationSource {
    /**
     * The proxy is built once per instance; the adapter subscribes every call on Schedulers.io(),
     * so callers need not add subscribeOn.
     */
    private val api = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.example"))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(QuavoNiaService::class.java)


    override fun getRecommendations(
        placementId: String,
        type: String?,
        groupId: String?,
        order: Int?
    ): Single<List<AdItem>> {

        // order is passed through as a nullable Int, unlike the string arguments, which are turned
        // into empty strings.
        return api.fetchAds(placementId, type.orEmpty(), groupId.orEmpty(), order).map { it.data ?: listOf() }
    }

    override fun getRecommendationsV2(
        placementId: String,
        title: String?,
        type: String?,
        logicType: String?,
        sorting: String?,
        groupType: String?,
        groupId: String?,
        dramaIds: String?,
        dramas: String?,
        resultType: String?,
        placementInsertionOrder: String?
    ): Single<List<QuavoNiaSponsorLogo>> {
        return api.fetchSmartChannels(
            placementId, title.orEmpty(), type.orEmpty(), logicType.orEmpty(),
            sorting.orEmpty(), groupType.orEmpty(), groupId.orEmpty(), dramaIds.orEmpty(),
            dramas.orEmpty(), resultType.orEmpty(), placementInsertionOrder.orEmpty()
        ).map { it.data ?: listOf() }
    }
}

/*
 * Fetches campaign landing info by delegating to a Retrofit-generated LandingPageApi, built once
 * per instance over the given OkHttp client with Gson parsing of responses.
 */
package app.landing.api

import network.serverUrl
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Single
import app.landing.ApiLandingInfo
import app.network.LandingPageApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.converter.gson.GsonConverterFactory

private const val PAGE_URL = "https://campaign.example"

class CampaignServiceImpl(
    okHttpClient: OkHttpClient
) : CampaignService {

    /**
     * Built eagerly at construction; the RxJava3 adapter created with Schedulers.io() subscribes
     * each returned Single on the IO scheduler, so callers need not add subscribeOn.
     */
    private val api: LandingPageApi = Retrofit.Builder()
        .baseUrl(serverUrl(PAGE_URL))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LandingPageApi::class.java)

    override fun fetchCampaign(
        userAccessType: String,
        ignoreLandingIds: String
    ): Single<ApiLandingInfo> {
        // Both arguments pass through unchanged; no caching or retry is added here.
        return api.getLandingPage(userAccessType, ignoreLandingIds)
    }
}

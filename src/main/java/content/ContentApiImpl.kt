package content

import api.HomePageApiClient
import app.feed.model.FeedSection
import com.welsavo.app.brivetec.network.http.gson.GsonProvider
import homepage.HomepageApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import network.serverUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The CMS content client. The home Gson reads each FeedSection through ApiHomeTypeAdapter.
 */
class ContentApiImpl(lineApiClient: OkHttpClient) : HomePageApiClient {

    private val api: HomepageApi = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.streaming.example"))
        .client(lineApiClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.createHomeGson()))
        .build()
        .create(HomepageApi::class.java)

    /**
     * This is the TV app, so the TV form of the home page is asked for.
     */
    override fun getHomeSections(): Single<List<FeedSection>> = api.getTvHomepage()
}

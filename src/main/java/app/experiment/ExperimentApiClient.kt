/*
 * Fetches an experiment's group through a Retrofit service built once at construction.
 * fetchExperiment puts the id into the path and returns the cold Single unchanged, so no request
 * goes out until it is subscribed.
 */
package app.experiment

import api.abtest.ApiAbGroup
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import network.serverUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

class ExperimentApiClient(apiClient: OkHttpClient) : ExperimentApi {

    private interface ExperimentService {
        @GET("/v1/abtest/{expId}")
        fun fetchExperiment(@Path("expId") expId: String): Single<ApiAbGroup>
    }

    /**
     * Plain Gson here; each request subscribes on Schedulers.io().
     */
    private val api: ExperimentService = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.streaming.example"))
        .client(apiClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ExperimentService::class.java)

    override fun fetchExperiment(expId: String): Single<ApiAbGroup> = api.fetchExperiment(expId)
}

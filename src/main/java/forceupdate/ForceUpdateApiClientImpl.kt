/*
 * Serves the force-update check through a SystemApi client that Retrofit builds once per instance,
 * on the given OkHttp client, with Gson parsing.
 */
package forceupdate

import appupdate.ForceUpdateResult
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import net.quabedex.SystemApi
import network.serverUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ForceUpdateApiClientImpl(apiClient: OkHttpClient) : ForceUpdateApiClient {

    /**
     * createWithScheduler makes each returned Single subscribe on Schedulers.io(), so callers need
     * not choose a thread.
     */
    private val api: SystemApi = Retrofit.Builder()
        .baseUrl(serverUrl("https://api.streaming.example"))
        .client(apiClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(SystemApi::class.java)

    /**
     * Retrofit's Single is cold: each subscription sends a new request.
     */
    override fun observeForceUpdate(): Single<ForceUpdateResult> = api.checkForceUpdate()
}

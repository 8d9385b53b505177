/*
 * Implements ApiSource over Retrofit: the constructor builds a MemberApi once from the given
 * OkHttpClient, and every load call forwards to that instance.
 */
package app.api.member

import network.serverUrl
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("unused")
class RetrofitApiSource(okHttpClient: OkHttpClient) : ApiSource {

    /**
     * The call adapter subscribes each call on the RxJava io scheduler and Gson parses the bodies,
     * so callers need not add their own subscribeOn; the base URL comes from serverUrl.
     */
    private val api: MemberApi = Retrofit.Builder()
        .baseUrl(serverUrl("https://member.streaming.example"))
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(MemberApi::class.java)

    override fun load(): Single<Any> = api.load()
}

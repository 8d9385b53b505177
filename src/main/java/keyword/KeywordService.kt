/*
 * Implements KeywordApi with a Retrofit proxy built once at construction, on the given
 * OkHttpClient and the base URL serverUrl(url); fetchKeywords returns the proxy's Single with each
 * envelope unwrapped to its data token.
 */
package keyword

import network.serverUrl
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory as CallAdapterFactories
import retrofit2.converter.gson.GsonConverterFactory as ConverterFactories
import okhttp3.OkHttpClient as HttpClient
import keywordapi.KeywordRetrofitApi
import io.reactivex.rxjava3.core.Single as Call
import retrofit2.Retrofit
import io.reactivex.rxjava3.schedulers.Schedulers as SchedulerPool
import app.uid2.ApiUid2Token
import app.uid2.ApiUid2TokenEnvelop

class KeywordService(
        okHttpClient: HttpClient
) : KeywordApi {

    private val api: KeywordRetrofitApi

    init {
        // The RxJava 3 adapter built with the io scheduler subscribes each request there, so
        // callers need not add subscribeOn; Gson converts the bodies.
        val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl(url))
                .client(okHttpClient)
                .addCallAdapterFactory(CallAdapterFactories.createWithScheduler(SchedulerPool.io()))
                .addConverterFactory(ConverterFactories.create())
                .build()

        api = retrofit.create(KeywordRetrofitApi::class.java)
    }


    override fun fetchKeywords(): Call<ApiUid2Token> {
        val mapper: (ApiUid2TokenEnvelop) -> (ApiUid2Token) = { it.data }

        // A failure in the request or the mapping reaches the caller as the Single's error
        // (RxJava 3 carries no null value).
        return api
                .fetchKeywords()
                .map(mapper)
    }

    companion object {
        const val url = "https://keyword.streaming.example"
    }
}

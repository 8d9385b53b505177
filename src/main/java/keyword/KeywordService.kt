package keyword

import network.serverUrl
import calladapter.CallAdapterFactories
import converter.ConverterFactories
import httpclient.HttpClient
import keywordapi.KeywordRetrofitApi
import reactive.Call
import rest.Retrofit
import scheduling.SchedulerPool
import app.uid2.ApiUid2Token
import app.uid2.ApiUid2TokenEnvelop

class KeywordService(
        okHttpClient: HttpClient
) : KeywordApi {

    private val api: KeywordRetrofitApi

    init {
        // Calls are adapted onto the background scheduler pool, and responses are decoded by the
        // shared converter factories.
        val retrofit = Retrofit.Builder()
                .baseUrl(serverUrl(url))
                .client(okHttpClient)
                .addCallAdapterFactory(CallAdapterFactories.createWithScheduler(SchedulerPool.background()))
                .addConverterFactory(ConverterFactories.create())
                .build()

        api = retrofit.create(KeywordRetrofitApi::class.java)
    }


    override fun fetchKeywords(): Call<ApiUid2Token> {
        // Unwraps the envelope so callers receive only its data field.
        val mapper: (ApiUid2TokenEnvelop) -> (ApiUid2Token) = { it.data }

        // Any failure in the request or the mapping becomes a null value rather than an error.
        return api
                .fetchKeywords()
                .map(mapper)
                .onErrorReturn { null }
    }

    companion object {
        const val url = "https://keyword.streaming.example"
    }
}

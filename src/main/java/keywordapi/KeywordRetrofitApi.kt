package keywordapi

import app.uid2.ApiUid2TokenEnvelop
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET

/**
 * The keyword host's UID2 token endpoint; KeywordService unwraps the envelope.
 */
interface KeywordRetrofitApi {

    @GET("/v1/uid2/token")
    fun fetchKeywords(): Single<ApiUid2TokenEnvelop>
}

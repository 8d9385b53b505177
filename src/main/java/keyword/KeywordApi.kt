package keyword

import io.reactivex.rxjava3.core.Single as Call
import app.uid2.ApiUid2Token

/**
 * Fetches the keyword token; a failure arrives as the Single's error.
 */
interface KeywordApi {

    fun fetchKeywords(): Call<ApiUid2Token>
}

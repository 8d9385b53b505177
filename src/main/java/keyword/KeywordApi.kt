package keyword

import reactive.Call
import app.uid2.ApiUid2Token

/**
 * Fetches the keyword token; KeywordService delivers null instead of an error.
 */
interface KeywordApi {

    fun fetchKeywords(): Call<ApiUid2Token>
}

package api.model

import com.google.gson.annotations.SerializedName

/**
 * The IP look-up answer (GET /json): the address the request came from stands in query.
 */
data class JsonResponse(
    @SerializedName("query") private val query: String? = null,
) {
    fun stream(): String = query.orEmpty()
}

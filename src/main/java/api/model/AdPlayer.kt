package api.model

import com.google.gson.annotations.SerializedName
import dto.ApiFilterItem

/**
 * One page of the drama filter (GET /v1/dramas/filter): a status code and message, the total
 * number of matches, the time the search took, and the dramas of this page.
 */
data class AdPlayer(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("took") val took: Int = 0,
    @SerializedName("data") val data: List<ApiFilterItem>? = null,
)

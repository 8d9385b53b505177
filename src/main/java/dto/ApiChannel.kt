package dto

import com.google.gson.annotations.SerializedName

/**
 * One channel's content: its filter groups, sort orders and filter sections.
 */
data class ApiChannel(
    @SerializedName("info") val info: Info? = null,
) {
    data class Info(
        @SerializedName("groups") val groups: List<ApiGroup>? = null,
        @SerializedName("sortOrders") val sortOrders: List<ApiSortOrder>? = null,
        @SerializedName("sections") val sections: List<ApiSection>? = null,
    )
}

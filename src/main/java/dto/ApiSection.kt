package dto

import com.google.gson.annotations.SerializedName

/**
 * A filter dimension of a channel; type 2 marks one whose options exclude each other.
 */
data class ApiSection(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("itemRefs") val itemRefs: List<ApiItemRef>? = null,
)

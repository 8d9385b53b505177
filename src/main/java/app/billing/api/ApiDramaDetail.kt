package app.billing.api

import com.google.gson.annotations.SerializedName

/** A purchasable package as the purchase server sends it. */
data class ApiDramaDetail(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("thumbUrl") val thumbUrl: String? = null,
    @SerializedName("items") val items: List<BrandResponse>? = null,
    @SerializedName("metadata") val group: ApiMetadata? = null,
)

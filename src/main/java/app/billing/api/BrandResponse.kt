package app.billing.api

import com.google.gson.annotations.SerializedName

/** An item of a package (what an ownership grants) as the server sends it. */
data class BrandResponse(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("isTvod") val isTvod: Boolean? = null,
    @SerializedName("metadata") val metadata: ApiMetadata? = null,
    @SerializedName("package") val packageDetail: ApiDramaDetail? = null,
    @SerializedName("offers") val offers: List<ApiOffer>? = null,
)

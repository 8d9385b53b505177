package app.subscription3

import app.billing.api.BrandResponse
import com.google.gson.annotations.SerializedName

/** One ownership of the account: what it holds and for which time. */
data class ItemResponse(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("ownerId") val name: String? = null,
    @SerializedName("holderId") val type: String? = null,
    @SerializedName("startedAt") val startedAt: Long = 0,
    @SerializedName("expiredAt") val expiredAt: Long = 0,
    @SerializedName("item") val brand: BrandResponse? = null,
)

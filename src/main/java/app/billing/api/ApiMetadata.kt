package app.billing.api

import com.google.gson.annotations.SerializedName

/**
 * The display texts a package, item or offer carries beside its ids; each kind fills only some.
 */
data class ApiMetadata(
    @SerializedName("channelId") val channelId: String? = null,
    @SerializedName("priceText") val priceText: String? = null,
    @SerializedName("previousPriceText") val previousPriceText: String? = null,
    @SerializedName("channelGroupUrl") val channelGroupUrl: String? = null,
    @SerializedName("posterUrl") val posterUrl: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("descHtml") val descHtml: String? = null,
    @SerializedName("memoHtml") val memoHtml: String? = null,
    @SerializedName("promote") val promote: Boolean? = null,
    @SerializedName("promoteText") val promoteText: String? = null,
    @SerializedName("limitedText") val limitedText: String? = null,
    @SerializedName("lineItemsHtml") val lineItemsHtml: List<String>? = null,
    @SerializedName("memoItemsHtml") val memoItemsHtml: List<String>? = null,
)

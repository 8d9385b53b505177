/*
 * Gson model of one subscription order; every field is nullable with a null default, so any field
 * the answer leaves out reads as null.
 */
package app.billing.api

import com.google.gson.annotations.SerializedName

/** One subscription order as the purchase server sends it. */
data class PurchaseDto(
    @SerializedName("sku") val sku: String? = null,
    @SerializedName("purchaseToken") val purchaseToken: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("currency") val currency: Currency? = null,
    @SerializedName("expiredAt") val expiredAt: Long? = null,
    @SerializedName("current") val current: Long? = null,
    @SerializedName("orderId") val orderId: String? = null,
) {
    /**
     * The currency is read as a nested object, and only its code field is kept.
     */
    data class Currency(
        @SerializedName("code") val code: String? = null,
    )
}

/*
 * Pairs a Play Billing ProductDetails with a product id, name, description and original price, the
 * price kept both as display text and as a Float.
 */
package app.billing.offer

import com.android.billingclient.api.ProductDetails
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Unlike Item, this type is not Serializable.
 */
data class LegacyOffer(
    @Expose @SerializedName("productId")            val productId: String?,
    @Expose @SerializedName("name")                 val name: String?,
    @Expose @SerializedName("description")          val description: String?,
    @Expose @SerializedName("originalPrice")        val originalPrice: String?,
    @Expose @SerializedName("originalPriceDecimal") val originalPriceDecimal: Float,
    @Expose @SerializedName("productDetails")       val productDetails: ProductDetails
)

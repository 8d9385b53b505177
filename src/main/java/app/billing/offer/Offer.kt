/*
 * Models a timed sale of an Item, with Gson mapping its camelCase keys. The start and expiry dates
 * pass through Date2LongTypeAdapter instead of Gson's default Date handling. Change rules refer to
 * other offers by dstOfferId, and both the payment gateway and the nested Item may be absent.
 */
package app.billing.offer

import com.welsavo.utils.gson.Date2LongTypeAdapter
import com.android.billingclient.api.ProductDetails
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * productDetails is the only var and defaults to null, so a ProductDetails can be attached after
 * parsing; it is read and written under the key ProductDetail, while LegacyOffer uses
 * productDetails.
 */
data class Offer(
    @Expose @SerializedName("id")                    val id: Int,
    @Expose @SerializedName("name")                  val name: String,
    @Expose @SerializedName("squareThumbUrl")        val squareThumbUrl: String,
    @Expose @SerializedName("sku")                   val sku: String,
    @Expose @SerializedName("productId")             val productId: String,
    @JsonAdapter(Date2LongTypeAdapter::class)
    @Expose @SerializedName("startedAt")             val startedAt: Date,
    @JsonAdapter(Date2LongTypeAdapter::class)
    @Expose @SerializedName("expiredAt")             val expiredAt: Date,
    @Expose @SerializedName("priceText")             val priceText: String,
    @Expose @SerializedName("previousPriceText")     val previousPriceText: String,
    @Expose @SerializedName("descHtml")              val descHtml: String,
    @Expose @SerializedName("memoHtml")              val memoHtml: String,
    @Expose @SerializedName("lineItemsHtml")         val lineItemsHtml: List<String>,
    @Expose @SerializedName("paymentGateway")        val paymentGateway: PaymentGateway?,
    @Expose @SerializedName("item")                  val item: Item?,
    @Expose @SerializedName("changeRules")           val changeRules: List<OfferChangeRule>?,
    @Expose @SerializedName("ProductDetail")         var productDetails: ProductDetails? = null
)

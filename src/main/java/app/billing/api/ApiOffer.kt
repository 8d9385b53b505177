package app.billing.api

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.welsavo.utils.gson.Date2LongTypeAdapter
import java.util.Date

/** An offer (a priced way to buy an item) as the server sends it. */
data class ApiOffer(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("sku") val sku: String? = null,
    @SerializedName("squareThumbUrl") val squareThumbUrl: String? = null,
    @JsonAdapter(Date2LongTypeAdapter::class)
    @SerializedName("startedAt") val startedAt: Date? = null,
    @JsonAdapter(Date2LongTypeAdapter::class)
    @SerializedName("expiredAt") val expiredAt: Date? = null,
    @SerializedName("metadata") val metadata: ApiMetadata? = null,
    @SerializedName("item") val item: BrandResponse? = null,
    @SerializedName("paymentGateway") val paymentGateway: ApiPaymentGateway? = null,
    @SerializedName("changeRules") val changeRules: List<ApiOfferChangeRule>? = null,
)

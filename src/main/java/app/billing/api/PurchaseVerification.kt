package app.billing.api

import com.google.gson.annotations.SerializedName

/** The server's answer to a receipt check: the order it made and its token, when it accepted it. */
data class PurchaseVerification(
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("token") val token: String? = null,
)

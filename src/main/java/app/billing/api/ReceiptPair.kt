package app.billing.api

import com.google.gson.annotations.SerializedName

/** The user's subscription orders: the one in force and the last canceled one. */
data class ReceiptPair(
    @SerializedName("subscribed") val subscribed: PurchaseDto? = null,
    @SerializedName("canceled") val canceled: PurchaseDto? = null,
)

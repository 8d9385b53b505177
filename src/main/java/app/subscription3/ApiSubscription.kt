/*
 * Serializable Gson model of a subscription plan and its purchase state, with every field nullable
 * or defaulted so that any missing key leaves a null or false value.
 */
package app.subscription3

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

/**
 * Days, price and devices are kept as strings rather than numbers. How expiredAt is parsed into a
 * Date depends on the Gson instance's date settings. Because every parameter has a default, a
 * no-argument constructor exists.
 */
data class ApiSubscription(
    @SerializedName("id") val id: String? = null,
    @SerializedName("planId") val planId: String? = null,
    @SerializedName("planName") val planName: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("platform") val platform: String? = null,
    @SerializedName("paymentMethod") val paymentMethod: String? = null,
    @SerializedName("currency") val currency: String? = null,
    @SerializedName("orderId") val orderId: String? = null,
    @SerializedName("autoRenew") val autoRenew: Boolean = false,
    @SerializedName("name") val name: String? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("days") val days: String? = null,
    @SerializedName("price") val price: String? = null,
    @SerializedName("specialOffer") val specialOffer: String? = null,
    @SerializedName("devices") val devices: String? = null,
    @SerializedName("appProductId") val appProductId: String? = null,
    @SerializedName("posterUrl") val posterUrl: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("expiredAt") val expiredAt: Date? = null,
    @SerializedName("buyable") val buyable: Boolean = false
) : Serializable

package app.model2

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The user's current subscription plan, stored as JSON in the user_profile.subscription column.
 */
data class Subscription(
        @Expose @SerializedName("id") val id: String,
        @Expose @SerializedName("planId") val planId: String,
        @Expose @SerializedName("planName") val planName: String,
        @Expose @SerializedName("status") val status: String,
        @Expose @SerializedName("platform") val platform: String,
        @Expose @SerializedName("paymentMethod") val paymentMethod: String,
        @Expose @SerializedName("price") val price: String,
        @Expose @SerializedName("currency") val currency: String,
        @Expose @SerializedName("orderId") val orderId: String,
        @Expose @SerializedName("expiredAt") val expiredAt: Long,
        @Expose @SerializedName("autoRenew") val autoRenew: Boolean
) : Serializable

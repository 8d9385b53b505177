/*
 * A serializable redeem reply whose keys are named for Gson, holding interval and expiresIn as
 * Int. RedeemCodeResult holds the same three values, with those two as Long.
 */
package app.subscription

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ApiRedeemCodeResult(
    @SerializedName("autoRenew") val autoRenew: Boolean = false,
    @SerializedName("interval") val interval: Int = 0,
    @SerializedName("expiresIn") val expiresIn: Int = 0
) : Serializable

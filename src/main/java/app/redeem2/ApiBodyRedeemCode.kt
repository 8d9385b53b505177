/*
 * Request body holding a redeem code and platform, which Gson serializes under those field names.
 */
package app.redeem2

import com.google.gson.annotations.SerializedName

data class ApiBodyRedeemCode(
    @SerializedName("code")
    val code: String,
    @SerializedName("platform")
    val platform: String,
)

package app.api.body

import com.google.gson.annotations.SerializedName

/** Signs a partner (top MSO) set-top box in without a code. */
data class DeviceRegisterBody(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("refreshToken") val refreshToken: String,
    @SerializedName("macAddr") val macAddress: String,
    @SerializedName("facId") val facId: String,
    @SerializedName("packageName") val packageName: String,
    @SerializedName("signature") val signature: String,
    @SerializedName("appId") val appId: String,
)

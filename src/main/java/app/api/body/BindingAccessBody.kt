package app.api.body

import com.google.gson.annotations.SerializedName

/** Binds a non-VIP account to this app id. */
data class BindingAccessBody(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("appId") val appId: String,
)

package app.subscription3

import com.google.gson.annotations.SerializedName

/** The child lock of the account: whether it is on and whether a pin is set. */
data class PairResponse(
    @SerializedName("enabled") val enabled: Boolean = false,
    @SerializedName("pin") val pin: Boolean = false,
)

package app.api.body

import com.google.gson.annotations.SerializedName

/** Asks whether the user has signed in with the code the device shows. */
data class CheckUserStatusBody(
    @SerializedName("userCode") val userCode: String,
    @SerializedName("token") val token: String,
)

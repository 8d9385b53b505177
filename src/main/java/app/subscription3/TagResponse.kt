package app.subscription3

import com.google.gson.annotations.SerializedName

/** A sign-in provider linked to the account. */
data class TagResponse(
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("providerUserId") val providerUserId: String? = null,
    @SerializedName("email") val email: String? = null,
)

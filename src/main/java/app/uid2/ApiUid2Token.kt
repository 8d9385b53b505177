package app.uid2

import com.google.gson.annotations.SerializedName

/**
 * A UID2 token as the member server hands it out; expiredAt is epoch milliseconds.
 */
data class ApiUid2Token(
    @SerializedName("token") val token: String,
    @SerializedName("expiredAt") val expiredAt: Long,
)

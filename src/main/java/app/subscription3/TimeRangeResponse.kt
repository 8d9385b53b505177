package app.subscription3

import com.google.gson.annotations.SerializedName

/**
 * A device login code: the code the user types or scans, the token the device polls with, and
 * how long (seconds) the code lives and how often (seconds) to poll.
 */
data class TimeRangeResponse(
    @SerializedName("userCode") val code: String? = null,
    @SerializedName("token") val url: String? = null,
    @SerializedName("expiresIn") val createdAt: Long = 0,
    @SerializedName("interval") val expiredAt: Long = 0,
)

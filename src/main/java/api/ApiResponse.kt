package api

import com.google.gson.annotations.SerializedName

/**
 * A bare answer of the app's servers: a result code (0 when none) and a message.
 */
data class ApiResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("message") val message: String? = null,
)

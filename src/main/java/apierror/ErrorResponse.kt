package apierror

import com.google.gson.annotations.SerializedName

/**
 * The error body the app's servers send with a failed request: an app error code (0 when none),
 * the HTTP status, a message, and optionally finer-grained entries of the same shape.
 */
data class ErrorResponse(
    @SerializedName("code") val code: Int = 0,
    @SerializedName("statusCode") val statusCode: Int = 0,
    @SerializedName("message") val message: String? = null,
    @SerializedName("details") val details: List<ErrorResponse>? = null,
)

package app.network

import com.google.gson.annotations.SerializedName

/**
 * The envelope the app's servers wrap a result in: the result itself is under "data".
 */
data class ApiResponse<T>(
    @SerializedName("data") val data: T? = null,
)

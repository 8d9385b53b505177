package app.model.result

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to saving one watch-history entry.
 */
data class SaveWatchHistoryResponse(
    @SerializedName("success") val success: Boolean = false,
)

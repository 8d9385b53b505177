package app.uid2

import com.google.gson.annotations.SerializedName

/**
 * The response around a UID2 token; the token stands in its data field.
 */
data class ApiUid2TokenEnvelop(
    @SerializedName("data") val data: ApiUid2Token,
)

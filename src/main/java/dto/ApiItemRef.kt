package dto

import com.google.gson.annotations.SerializedName

/**
 * A filter option: its id, its key (a path such as "genre/drama/romance") and an alternative text.
 */
data class ApiItemRef(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("key") val key: String? = null,
    @SerializedName("alternative") val alternative: String? = null,
)

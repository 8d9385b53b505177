package api

import com.google.gson.annotations.SerializedName

/**
 * A tag (a cast member) of a drama in the full drama list.
 */
data class ApiTag(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
)

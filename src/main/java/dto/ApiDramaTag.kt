package dto

import com.google.gson.annotations.SerializedName

/**
 * A label shown on a drama's poster.
 */
data class ApiDramaTag(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("textColor") val textColor: String? = null,
    @SerializedName("bgColor") val bgColor: String? = null,
)

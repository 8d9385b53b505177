package dto

import com.google.gson.annotations.SerializedName

/**
 * A filter group offered by a filter placement.
 */
data class ApiOption(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("title") val title: String? = null,
)

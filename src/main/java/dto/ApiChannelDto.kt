package dto

import com.google.gson.annotations.SerializedName

/**
 * One channel in the channel list.
 */
data class ApiChannelDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("priority") val priority: Int? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("bannerUrl") val bannerUrl: String? = null,
    @SerializedName("bannerSwatchColor") val bannerSwatchColor: String? = null,
    @SerializedName("contentRatingId") val contentRatingId: Int? = null,
    @SerializedName("contentRatingAge") val contentRatingAge: Int? = null,
    @SerializedName("contentRatingName") val contentRatingName: String? = null,
)

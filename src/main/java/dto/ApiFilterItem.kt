package dto

import com.google.gson.annotations.SerializedName

/**
 * One drama in an album or top-10 placement.
 */
data class ApiFilterItem(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("portraitPosterUrl") val portraitPosterUrl: String? = null,
    @SerializedName("landscapePosterUrl") val landscapePosterUrl: String? = null,
    @SerializedName("tags") val tags: List<ApiDramaTag>? = null,
    @SerializedName("totalEps") val totalEps: Int? = null,
    @SerializedName("currentEps") val currentEps: Int? = null,
    @SerializedName("releasedEps") val releasedEps: Int? = null,
    @SerializedName("introduction") val introduction: String? = null,
    @SerializedName("svod") val svod: Boolean? = null,
    @SerializedName("year") val year: Int? = null,
    @SerializedName("totalViews") val totalViews: String? = null,
    @SerializedName("weeklyViews") val weeklyViews: Int? = null,
    @SerializedName("contentRatingId") val contentRatingId: Int? = null,
    @SerializedName("contentRatingAge") val contentRatingAge: Int? = null,
    @SerializedName("contentRatingName") val contentRatingName: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
)

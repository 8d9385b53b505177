package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * One program of a FAST schedule: an episode of a drama, durationMillis long.
 */
data class MissionItemDto(
    @SerializedName("dramaId") val dramaId: String? = null,
    @SerializedName("dramaName") val dramaName: String? = null,
    @SerializedName("episodeId") val episodeId: Int = 0,
    @SerializedName("episodeName") val episodeName: String? = null,
    @SerializedName("areaId") val areaId: Int = 0,
    @SerializedName("landscapePosterUrl") val landscapePosterUrl: String? = null,
    @SerializedName("portraitPosterUrl") val portraitPosterUrl: String? = null,
    @SerializedName("durationMillis") val durationMillis: Long = 0,
    @SerializedName("contentRatingId") val contentRatingId: Int? = null,
)

package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * The live program of a FAST schedule.
 */
data class DramaDto(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("playbackUrl") val playbackUrl: String? = null,
    @SerializedName("adType") val adType: String? = null,
    @SerializedName("liveProgramName") val liveProgramName: String? = null,
    @SerializedName("landscapePosterUrl") val landscapePosterUrl: String? = null,
    @SerializedName("portraitPosterUrl") val portraitPosterUrl: String? = null,
    @SerializedName("liveSource") val liveSource: String? = null,
    @SerializedName("contentRatingId") val contentRatingId: Int? = null,
)

package api.model

import api.ApiTag
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One drama of the full drama list (GET /v3/dramas), as it is stored in the local dramas table.
 * Field names follow the drama items of the home feed (FeedItem).
 */
data class Drama(
    @SerializedName(value = "dramaId", alternate = ["DramaId"]) val dramaId: String,
    @SerializedName(value = "name", alternate = ["dramaName"]) val name: String? = null,
    @SerializedName("introduction") val introduction: String? = null,
    @SerializedName("svod") val isVip: Boolean = false,
    @SerializedName("posterUrl") val thumbUrl: String? = null,
    @SerializedName("verticalPosterUrl") val thumbVerticalUrl: String? = null,
    @SerializedName("areaId") val categoryId: Int = 0,
    @SerializedName("year") val year: Int = 0,
    @SerializedName("totalEps") val episodeTotal: Int = 0,
    @SerializedName("currentEps") val episodeAvailable: Int = 0,
    @SerializedName("dramaStatus") val dramaStatus: String? = null,
    @SerializedName("ratingAverage") val ratingAverage: Float = 0f,
    @SerializedName("ratingCount") val ratingCount: Int = 0,
    @SerializedName("totalViews") val viewCount: Int = 0,
    @SerializedName("weeklyViews") val viewCountWeekly: Int = 0,
    @SerializedName("createdAt") val createAt: Date? = null,
    @SerializedName("tags") val tags: List<ApiTag>? = null,
)

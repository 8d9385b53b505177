package api.model

import com.google.gson.annotations.SerializedName
import drama.model.BtsInfo
import java.util.Date

/**
 * The drama info response (GET /v1/dramas/{dramaId}/info). Field names follow the drama items of
 * the home feed (FeedItem) and the filter items (ApiFilterItem).
 */
data class DramaInfo(
    @SerializedName(value = "dramaId", alternate = ["DramaId"]) val dramaId: String? = null,
    @SerializedName("type") val dramaType: String? = null,
    @SerializedName(value = "name", alternate = ["dramaName"]) val dramaName: String? = null,
    @SerializedName("introduction") val introduction: String? = null,
    @SerializedName("svod") val isVip: Boolean = false,
    @SerializedName("posterUrl") val thumbUrl: String? = null,
    @SerializedName("verticalPosterUrl") val thumbVerticalUrl: String? = null,
    @SerializedName("areaId") val categoryId: Int = 0,
    @SerializedName("year") val year: Int = 0,
    @SerializedName("totalEps") val episodeTotal: Int = 0,
    @SerializedName("currentEps") val episodeAvailable: Int = 0,
    @SerializedName("dramaStatus") val dramaStatus: String? = null,
    @SerializedName("announcement") val announcement: String? = null,
    @SerializedName("ratingAverage") val ratingAverage: Float = 0f,
    @SerializedName("ratingCount") val ratingCount: Int = 0,
    @SerializedName("totalViews") val viewCount: Int = 0,
    @SerializedName("weeklyViews") val viewCountWeekly: Int = 0,
    @SerializedName("contentRatingId") val contentGradeId: Int = 0,
    @SerializedName("contentRatingAge") val contentGradeAge: Int = 0,
    @SerializedName("contentRatingName") val contentGradeName: String? = null,
    @SerializedName("createdAt") val createAt: Date? = null,
    @SerializedName("episodes") val episodes: List<ApiEpisode>? = null,
    @SerializedName("categories") val categories: List<ApiCategory>? = null,
    @SerializedName("channelIds") val channelIds: List<Int>? = null,
    @SerializedName(value = "casts", alternate = ["lead"]) val casts: List<ApiCast>? = null,
    @SerializedName("bts") val bts: List<BtsInfo>? = null,
)

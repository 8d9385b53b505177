package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * One FAST channel's info. createdAt is in epoch milliseconds.
 */
data class CatalogDetail(
    @SerializedName("title") val title: String? = null,
    @SerializedName("scheduleType") val scheduleType: String? = null,
    @SerializedName("landscapePosterUrl") val landscapePosterUrl: String? = null,
    @SerializedName("portraitPosterUrl") val portraitPosterUrl: String? = null,
    @SerializedName("createdAt") val createdAt: Long = 0,
    @SerializedName("currentSchedule") val currentSchedule: MissionGroupDto? = null,
    @SerializedName("nextSchedule") val nextSchedule: MissionGroupDto? = null,
)

package dbsc

import com.google.gson.annotations.SerializedName

/**
 * The video count widget's answer (GET /widget/videos/count): the play count, and for a shop's
 * dbsc its live-buy video ids and the time of its last live (read by ec.EcRepositoryImpl).
 */
data class DbscResponse(
    @SerializedName("count") val count: Long = 0,
    @SerializedName("lastLiveTime") val lastLiveTime: String = "",
    @SerializedName("videoIds") val videoIds: List<String> = emptyList(),
)

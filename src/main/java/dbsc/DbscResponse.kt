package dbsc

import com.google.gson.annotations.SerializedName

/**
 * The play count of one video from the video count widget (GET /widget/videos/count).
 */
data class DbscResponse(
    @SerializedName("count") val count: Long = 0,
)

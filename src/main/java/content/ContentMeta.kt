package content

import app.drama.display.WatchRecordDrama
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One watch-history entry as the server returns it: where the user stopped in one part of one
 * episode of a drama. offset and duration are in seconds.
 */
data class ContentMeta(
    @SerializedName("dramaId") val id: String? = null,
    @SerializedName("epsNum") val episodeNum: Int = 0,
    @SerializedName("partNum") val partNum: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("offset") val offset: Double = 0.0,
    @SerializedName("duration") val duration: Double = 0.0,
    @SerializedName("updatedAt") val updatedAt: Date? = null,
    @SerializedName("drama") val progress: WatchRecordDrama? = null,
)

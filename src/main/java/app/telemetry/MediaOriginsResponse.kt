package app.telemetry

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The media origins config file (/api/configs/media/origins.json): its list stands under items.
 */
data class MediaOriginsResponse(
    @Expose
    @SerializedName("items")
    val items: List<MediaOriginConfig>
)

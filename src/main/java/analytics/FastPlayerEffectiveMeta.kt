/*
 * Holds one effective-play record as private constructor properties, written under their
 * @SerializedName keys when Gson serializes it, while the two overrides name the event. As a data
 * class, two instances with equal fields are equal and share a hash code.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 有效播放数据埋点
 */
data class FastPlayerEffectiveMeta(
    @Expose
    @SerializedName("account_status")
    private val accountState: String,
    @Expose
    @SerializedName("drama_id")
    private val dramaId: String,
    @Expose
    @SerializedName("no_effective_play")
    private val noEffectivePlay: Int,
    @Expose
    @SerializedName("type")
    private val type: String,
    @Expose
    @SerializedName("tv_id")
    private val tvId: String,
    @Expose
    @SerializedName("product_type")
    private val productType: String,
    @Expose
    @SerializedName("schedule_type")
    private val scheduleType: String,
    @Expose
    @SerializedName("video_id")
    private val videoId: String,
    @Expose
    @SerializedName("video_type")
    private val videoType: String
): AnalyticsEvent {

    /**
     * This getter has no backing field, so Gson does not write it into the JSON.
     */
    override val eventType: String get() {
        return "sysctl"
    }

    /**
     * FastPlayerStartMeta returns the same name, so only the payload fields tell the two records
     * apart.
     */
    override val eventName: String get() {
        return "play_player"
    }
}

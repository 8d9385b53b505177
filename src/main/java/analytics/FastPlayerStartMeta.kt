/*
 * Holds one play-start record with the fields of FastPlayerEffectiveMeta, minus noEffectivePlay,
 * plus source and an Int playStartTime. Gson writes each field under its @SerializedName key. The
 * overrides return constants that do not depend on any field.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 开始播放数据埋点
 */
data class FastPlayerStartMeta(
    @Expose
    @SerializedName("account_status")
    private val accountState: String,
    @Expose
    @SerializedName("source")
    private val source: String,
    @Expose
    @SerializedName("type")
    private val type: String,
    @Expose
    @SerializedName("drama_id")
    private val dramaId: String,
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
    private val videoType: String,
    @Expose
    @SerializedName("play_start_time")
    private val playStartTime: Int
): AnalyticsEvent {

    /**
     * The value is computed on every access with no backing field, so it is not part of the
     * serialized JSON.
     */
    override val eventType: String get() {
        return "sysctl"
    }

    /**
     * This matches FastPlayerEffectiveMeta's name, so only the fields distinguish a start record
     * from an effective-play record.
     */
    override val eventName: String get() {
        return "play_player"
    }
}

/*
 * Impression event (sysctl, imp_placement) carrying the drama, video, video type and placement
 * title, with currentTimeSecond as play_time. It has the same key set and event name as the other
 * drama impression events in this package.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * @param contentId コンテンツID
 * @param videoId 動画ID
 * @param videoType 動画種別
 * @param placementTitle 配置場所タイトル
 * @param currentTimeSecond 現在時間(秒)
 */
class DramaPlayTimeImpressionEvent(
    contentId: String,
    videoId: String,
    videoType: String,
    placementTitle: String,
    currentTimeSecond: Long
) : AnalyticsEvent {
    override val eventType: String get() = "sysctl"

    override val eventName: String get() = "imp_placement"

    @SerializedName("drama_id")
    @Expose
    private val contentId = contentId

    @SerializedName("video_id")
    @Expose
    private val videoId = videoId

    @SerializedName("video_type")
    @Expose
    private val videoType = videoType


    @SerializedName("placement_title")
    @Expose
    private val placementTitle = placementTitle

    /**
     * The Long is stored as given, with no conversion or range check, so a 0 or negative value is
     * sent unchanged.
     */
    @SerializedName("play_time")
    @Expose
    private val playTime = currentTimeSecond

}

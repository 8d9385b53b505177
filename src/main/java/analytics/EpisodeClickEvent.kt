/*
 * Click event (click, onclick_placement) for choosing an episode. It sends the drama, video, video
 * type, placement title and play time, plus the selected episode id.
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
 * @param selectedEpisodeId 選択されたエピソードID
 */
class EpisodeClickEvent(
    contentId: String,
    videoId: String,
    videoType: String,
    placementTitle: String,
    currentTimeSecond: Long,
    selectedEpisodeId: Int
) : AnalyticsEvent {
    /**
     * ClickValueEvent and PlacementClickEvent share the eventName onclick_placement, so only the
     * payload keys, here eps_id, tell these events apart.
     */
    override val eventType: String get() = "click"

    override val eventName: String get() = "onclick_placement"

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

    @SerializedName("play_time")
    @Expose
    private val playTime = currentTimeSecond

    /**
     * The id is kept as an Int, so Gson writes eps_id as a JSON number rather than a string.
     */
    @SerializedName("eps_id")
    @Expose
    private val episodeId = selectedEpisodeId

}

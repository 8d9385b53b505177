/*
 * Play start event (click, play_player) describing where playback came from (source, entrance),
 * what is played, where it starts, the start type, the account status and the product type. Unlike
 * the other events here, it defines value equality over all nine serialized fields, with a
 * matching hashCode and a readable toString.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Video start event
 *
 * @param source コンテンツ遷移元
 * @param entrance エントランス
 * @param contentId 作品ID
 * @param videoId 動画ID
 * @param videoType 動画種別
 * @param playStartTimeSecond started play time second
 * @param type  start type
 * @param accountStatus  アカウントステータス
 * @param productType  商品タイプ
 */
class MediaStartEvent(
    source : String,
    entrance : String,
    contentId: String,
    videoId: String,
    videoType: String,
    playStartTimeSecond: Long,
    type: String,
    accountStatus: String,
    productType: String
) : AnalyticsEvent {
    /**
     * These are getters without backing fields, so they take no part in equals, hashCode or the
     * Gson body.
     */
    override val eventType: String get() = "click"

    override val eventName: String get() = "play_player"

    @SerializedName("source")
    @Expose
    private val source = source

    @SerializedName("entrance")
    @Expose
    private val entrance = entrance

    @SerializedName("drama_id")
    @Expose
    private val contentId = contentId

    @SerializedName("video_id")
    @Expose
    private val videoId = videoId

    @SerializedName("video_type")
    @Expose
    private val videoType = videoType

    @SerializedName("play_start_time")
    @Expose
    private val playStartTime = playStartTimeSecond

    @SerializedName("type")
    @Expose
    private val type = type


    @SerializedName("account_status")
    @Expose
    private val accountStatus = accountStatus

    @SerializedName("product_type")
    @Expose
    private val productType = productType


    /**
     * Compares field by field. Every field is a non-null String or Long, so != compares values,
     * and two events built from the same nine arguments are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaStartEvent) return false

        if (source != other.source) return false
        if (entrance != other.entrance) return false
        if (contentId != other.contentId) return false
        if (videoId != other.videoId) return false
        if (videoType != other.videoType) return false
        if (playStartTime != other.playStartTime) return false
        if (type != other.type) return false
        if (accountStatus != other.accountStatus) return false
        if (productType != other.productType) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals with the multiply-by-31 scheme, so equal
     * events hash alike, and Int overflow wraps silently. For example, if source hashes to 1 and
     * entrance to 2, the result after two steps is 31*1+2 = 33.
     */
    override fun hashCode(): Int {
        var result = source.hashCode()
        result = 31 * result + entrance.hashCode()
        result = 31 * result + contentId.hashCode()
        result = 31 * result + videoId.hashCode()
        result = 31 * result + videoType.hashCode()
        result = 31 * result + playStartTime.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + accountStatus.hashCode()
        result = 31 * result + productType.hashCode()
        return result
    }

    /**
     * Prints all nine values in declaration order under the label MediaStartMeta, with
     * playStartTime shown as playStartTimeSecond.
     */
    override fun toString(): String {
        return "MediaStartMeta(source=$source, entrance=$entrance, contentId=$contentId, videoId=$videoId, videoType=$videoType, playStartTimeSecond=$playStartTime, type=$type, accountStatus=$accountStatus, productType=$productType)"
    }
}

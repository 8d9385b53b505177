/*
 * Describes an impression of a feed placement, carrying the shown content ids and image URLs as
 * JSON arrays under the keys given in @SerializedName.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * As in the click payload, groupType and logicType default to null and are dropped from default
 * Gson output. The two lists are emitted in their given order, and nothing here checks that their
 * lengths match.
 */
data class FeedPlacementImpressionMeta(
    @Expose @SerializedName(value = "feed_id") private val feedId: Int,
    @Expose @SerializedName(value = "channel_id") private val channelId: Int,
    @Expose @SerializedName(value = "placement_title") private val placementTitle: String,
    @Expose @SerializedName(value = "placement_index") private val placementIndex: Int,

    @Expose @SerializedName(value = "api_type") private val apiType: String,
    @Expose @SerializedName(value = "result_type") private val resultType: String,
    @Expose @SerializedName(value = "group_id") private val groupId: String,

    @Expose @SerializedName(value = "group_type") private val groupType: String? = null,
    @Expose @SerializedName(value = "logic_type") private val logicType: String? = null,

    @Expose @SerializedName(value = "drama_id_list") private val dramaIdList: List<String>,
    @Expose @SerializedName(value = "drama_img_list") private val dramaImageList: List<String>,
    @Expose @SerializedName(value = "index_of_index_api") private val indexInApi: Int
) : AnalyticsEvent {

    /**
     * Impressions are tagged "sysctl" rather than "click", which separates them from
     * FeedPlacementClickMeta even though both carry placement fields.
     */
    override val eventType: String
        get() = "sysctl"

    override val eventName: String
        get() = "imp_placement"
}

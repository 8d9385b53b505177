/*
 * Records a click on one item of a home recommendation placement, with the item's position,
 * grouping and image plus the placement context.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

/**
 * When channelId is null it is left out of the JSON, since Gson skips null fields unless
 * serializeNulls is set.
 */
data class HomeRecommendationPlacementClickMeta(
    @Expose @SerializedName("placement_title") private val placementTitle: String,
    @Expose @SerializedName("placement_index") private val placementIndex: Int,
    @Expose @SerializedName("drama_id") private val contentId: String,
    @Expose @SerializedName("col_index") private val columnIndex: Int,
    @Expose @SerializedName("data_index") private val dataIndex: Int,
    @Expose @SerializedName("api_type") private val apiType: String,
    @Expose @SerializedName("group_id") private val groupId: String,
    @Expose @SerializedName("result_type") private val resultType: String,
    @Expose @SerializedName("img_url") private val imageUrl: String,
    @Expose @SerializedName("index_of_index_api") private val indexInApi: Int,
    @Expose @SerializedName("group_type") private val groupType: String,
    @Expose @SerializedName("logic_type") private val logicType: String,
    @Expose @SerializedName("channel_id") private val channelId: String?
) : AnalyticsEvent {
    override val eventType: String get() = "click"
    /**
     * PlacementPlayClickMeta uses this same event name, so the two click events differ only in
     * their fields.
     */
    override val eventName: String get() = "onclick_placement"
}

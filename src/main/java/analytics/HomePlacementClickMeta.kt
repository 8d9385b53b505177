/*
 * Click payload for an item in a home placement, sent as "onclick_placement" of type "click" under
 * the Gson @SerializedName keys.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Has the fields of FeedPlacementClickMeta without feed id, channel id, group type and logic type,
 * so every property here is non-null and always written to the JSON. The private properties are
 * reachable from outside only through serialization and the generated equals, hashCode and
 * toString.
 */
data class HomePlacementClickMeta(
    @Expose @SerializedName(value = "placement_title") private val placementTitle: String,
    @Expose @SerializedName(value = "placement_index") private val placementIndex: Int,

    @Expose @SerializedName(value = "drama_id") private val contentId: String,
    @Expose @SerializedName(value = "col_index") private val columnIndex: Int,
    @Expose @SerializedName(value = "data_index") private val dataIndex: Int,

    @Expose @SerializedName(value = "api_type") private val apiType: String,
    @Expose @SerializedName(value = "group_id") private val groupId: String,

    @Expose @SerializedName(value = "result_type") private val resultType: String,
    @Expose @SerializedName(value = "img_url") private val imageUrl: String,
    @Expose @SerializedName(value = "index_of_index_api") private val indexInApi: Int
) : AnalyticsEvent {

    override val eventType: String
        get() = "click"

    override val eventName: String
        get() = "onclick_placement"
}

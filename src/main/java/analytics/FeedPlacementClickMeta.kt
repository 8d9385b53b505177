/*
 * Describes a click on one item inside a feed placement as an analytics event that Gson
 * serializes. Each constructor value is written under the JSON key in its @SerializedName, so
 * consumers see that key and not the Kotlin property name. The event reports type "click" and name
 * "onclick_placement", the same pair the other click payloads here use.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The properties are private, so values can be set only through the constructor. groupType and
 * logicType default to null, and Gson leaves null fields out of the JSON unless serializeNulls is
 * enabled.
 */
data class FeedPlacementClickMeta(
    @Expose @SerializedName(value = "feed_id") private val feedId: Int,
    @Expose @SerializedName(value = "channel_id") private val channelId: Int,
    @Expose @SerializedName(value = "placement_title") private val placementTitle: String,
    @Expose @SerializedName(value = "placement_index") private val placementIndex: Int,

    @Expose @SerializedName(value = "drama_id") private val contentId: String,
    @Expose @SerializedName(value = "col_index") private val columnIndex: Int,
    @Expose @SerializedName(value = "data_index") private val dataIndex: Int,

    @Expose @SerializedName(value = "api_type") private val apiType: String,
    @Expose @SerializedName(value = "group_id") private val groupId: String,

    @Expose @SerializedName(value = "group_type") private val groupType: String? = null,
    @Expose @SerializedName(value = "logic_type") private val logicType: String? = null,

    @Expose @SerializedName(value = "result_type") private val resultType: String,
    @Expose @SerializedName(value = "img_url") private val imageUrl: String,
    @Expose @SerializedName(value = "index_of_index_api") private val indexInApi: Int
) : AnalyticsEvent {

    override val eventType: String
        get() = "click"

    override val eventName: String
        get() = "onclick_placement"
}

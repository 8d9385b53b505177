/*
 * Describes a click on an item in a search placement as an AnalyticsEvent, its constructor values
 * serialized by Gson under the annotated keys.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

/**
 * Same keys as ContentPlacementClickMeta minus source_drama_id, and the same event name and type,
 * so the two differ in the JSON only by that key.
 */
data class SearchPlacementClickMeta(
    @Expose @SerializedName("placement_title") private val placementTitle: String,
    @Expose @SerializedName("placement_index") private val placementIndex: Int,
    @Expose @SerializedName("drama_id") private val contentId: String,
    @Expose @SerializedName("col_index") private val columnIndex: Int,
    @Expose @SerializedName("data_index") private val dataIndex: Int,
    @Expose @SerializedName("api_type") private val apiType: String,
    @Expose @SerializedName("group_id") private val groupId: String,
    @Expose @SerializedName("result_type") private val resultType: String,
    @Expose @SerializedName("img_url") private val imageUrl: String
) : AnalyticsEvent {
    override val eventType get() = "click"

    override val eventName get() = "onclick_placement"
}

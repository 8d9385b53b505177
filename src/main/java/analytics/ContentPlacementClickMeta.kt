/*
 * Describes one click on an item in a placement, including the content it was reached from, as an
 * AnalyticsEvent whose constructor values Gson writes under the snake_case keys in the
 * annotations.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

/**
 * The vals are private and have no public getters, so only reflection such as Gson's reads them
 * back.
 */
data class ContentPlacementClickMeta(
    @Expose @SerializedName("source_drama_id") private val sourceContentId: String,
    @Expose @SerializedName("placement_title") private val placementTitle: String,
    @Expose @SerializedName("placement_index") private val placementIndex: Int,
    @Expose @SerializedName("drama_id") private val contentId: String,
    @Expose @SerializedName("group_id") private val groupId: String,
    @Expose @SerializedName("result_type") private val resultType: String,
    @Expose @SerializedName("col_index") private val columnIndex: Int,
    @Expose @SerializedName("data_index") private val dataIndex: Int,
    @Expose @SerializedName("api_type") private val apiType: String,
    @Expose @SerializedName("img_url") private val imageUrl: String
) : AnalyticsEvent {

    /**
     * Shared with SearchPlacementClickMeta; getter-only, so there is no backing field and Gson
     * leaves it out of the JSON.
     */
    override val eventName get() = "onclick_placement"

    override val eventType get() = "click"

}

/*
 * Describes a shown search placement and its content ids and images as a Gson-serialized
 * AnalyticsEvent.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

/**
 * Carries the same keys and event name and type as PlacementImpressionMeta, but as a data class it
 * compares by value rather than identity.
 */
data class SearchPlacementImpressionMeta(
    @Expose @SerializedName("placement_title") private val placementTitle: String,
    @Expose @SerializedName("placement_index") private val placementIndex: Int,
    @Expose @SerializedName("api_type") private val apiType: String,
    @Expose @SerializedName("group_id") private val groupId: String,
    @Expose @SerializedName("result_type") private val resultType: String,
    @Expose @SerializedName("drama_id_list") private val contentIdList: List<String>,
    @Expose @SerializedName("drama_img_list") private val contentImageList: List<String>
) : AnalyticsEvent {
    override val eventType get() = "sysctl"

    override val eventName get() = "imp_placement"
}

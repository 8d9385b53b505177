/*
 * Holds a home recommendation placement impression for Gson, with the same fields as
 * HomePlacementImpressionMeta plus group_type and logic_type.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

/**
 * As a data class, equals and hashCode use all ten private fields, and the lists are compared by
 * content.
 */
data class HomeRecommendationPlacementImpressionMeta(
    @Expose @SerializedName("placement_title") private val placementTitle: String,
    @Expose @SerializedName("placement_index") private val placementIndex: Int,
    @Expose @SerializedName("api_type") private val apiType: String,
    @Expose @SerializedName("result_type") private val resultType: String,
    @Expose @SerializedName("group_id") private val groupId: String,
    @Expose @SerializedName("drama_id_list") private val contentIdList: List<String>,
    @Expose @SerializedName("drama_img_list") private val contentImageList: List<String>,
    @Expose @SerializedName("index_of_index_api") private val indexInApi: Int,
    @Expose @SerializedName("group_type") private val groupType: String,
    @Expose @SerializedName("logic_type") private val logicType: String
) : AnalyticsEvent {
    override val eventType: String get() = "sysctl"
    /**
     * The type and name match HomePlacementImpressionMeta, so only the payload keys tell the two
     * events apart.
     */
    override val eventName: String get() = "imp_placement"
}

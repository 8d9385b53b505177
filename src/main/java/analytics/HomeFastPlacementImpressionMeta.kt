/*
 * Impression payload for a home placement listing schedule types, content ids, tv ids and tv image
 * URLs, reported as "imp_placement" of type "sysctl".
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The four lists are serialized as independent JSON arrays in their given order. The class does
 * not tie them together or check their sizes, so any index alignment between them is up to the
 * caller.
 */
data class HomeFastPlacementImpressionMeta(
    @Expose @SerializedName(value = "placement_title") private val placementTitle: String,
    @Expose @SerializedName(value = "placement_index") private val placementIndex: Int,
    @Expose @SerializedName(value = "api_type") private val apiType: String,
    @Expose @SerializedName(value = "schedule_type_list") private val scheduleTypeList: List<String>,
    @Expose @SerializedName(value = "drama_id_list") private val contentIdList: List<String>,
    @Expose @SerializedName(value = "tv_id_list") private val fastIdList: List<String>,
    @Expose @SerializedName(value = "tv_img_list") private val fastImageList: List<String>,
    @Expose @SerializedName(value = "index_of_index_api") private val indexInApi: Int
) : AnalyticsEvent {

    override val eventType: String
        get() = "sysctl"

    override val eventName: String
        get() = "imp_placement"
}

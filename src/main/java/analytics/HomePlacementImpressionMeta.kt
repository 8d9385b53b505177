/*
 * Holds a home placement impression as a Gson-serialized event whose constructor fields form the
 * JSON body under their serialized keys.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

data class HomePlacementImpressionMeta(
    @Expose @SerializedName("placement_title") private val placementTitle: String,
    @Expose @SerializedName("placement_index") private val placementIndex: Int,
    @Expose @SerializedName("api_type") private val apiType: String,
    @Expose @SerializedName("result_type") private val resultType: String,
    @Expose @SerializedName("group_id") private val groupId: String,
    @Expose @SerializedName("drama_id_list") private val contentIdList: List<String>,
    @Expose @SerializedName("drama_img_list") private val contentImageList: List<String>,
    @Expose @SerializedName("index_of_index_api") private val indexInApi: Int
) : AnalyticsEvent {
    /**
     * These getters have no backing field, so Gson never writes the type or name into the JSON;
     * both lists are sent as given, and nothing checks that their lengths match.
     */
    override val eventType: String get() = "sysctl"
    override val eventName: String get() = "imp_placement"
}

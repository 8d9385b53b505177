/*
 * Click payload for an item in a home-screen placement that also carries a schedule type and a tv
 * id, serialized by Gson under the @SerializedName keys.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property fastId is written as "tv_id" and contentId as "drama_id". Renaming either
 * property leaves the payload unchanged, while editing the annotation changes it. Unlike the feed
 * click, no feed, channel or group fields are sent.
 */
data class HomeFastPlacementClickMeta(
    @Expose @SerializedName(value = "placement_title") private val placementTitle: String,
    @Expose @SerializedName(value = "placement_index") private val placementIndex: Int,

    @Expose @SerializedName(value = "drama_id") private val contentId: String,
    @Expose @SerializedName(value = "schedule_type") private val scheduleType: String,
    @Expose @SerializedName(value = "tv_id") private val fastId: String,
    @Expose @SerializedName(value = "col_index") private val columnIndex: Int,
    @Expose @SerializedName(value = "data_index") private val dataIndex: Int,
    @Expose @SerializedName(value = "api_type") private val apiType: String,
    @Expose @SerializedName(value = "img_url") private val imageUrl: String,
    @Expose @SerializedName(value = "index_of_index_api") private val indexInApi: Int
) : AnalyticsEvent {

    override val eventType: String
        get() = "click"

    override val eventName: String
        get() = "onclick_placement"
}

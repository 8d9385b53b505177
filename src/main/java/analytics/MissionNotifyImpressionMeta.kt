/*
 * Records an impression as a sysctl event named imp, the pair ChildLockImpressionMeta also uses,
 * with a required impression type and id, an Int duration, and a drama id under drama_id.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MissionNotifyImpressionMeta(
    @field:Expose @field:SerializedName("imp_type") private val impressionType: String,
    @field:Expose @field:SerializedName("imp_id") private val impressionId: String,
    @field:Expose @field:SerializedName("imp_duration") private val duration: Int,
    @field:Expose @field:SerializedName("drama_id") private val contentId: String
) : AnalyticsEvent {
    override val eventType: String get() = "sysctl"
    override val eventName: String get() = "imp"
}

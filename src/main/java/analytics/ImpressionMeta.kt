/*
 * Generic impression event with a type and an id; the class is open, so subclasses can add fields
 * and override its event type or name.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

open class ImpressionMeta(
    @Expose @SerializedName("imp_type") private val impressionType: String,
    @Expose @SerializedName("imp_id") private val impressionId: String
) : AnalyticsEvent {
    override val eventType get() = "sysctl"
    override val eventName get() = "imp"
}

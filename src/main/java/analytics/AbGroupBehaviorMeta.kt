/*
 * Carries a single action string, serialized under the key action, as an analytics event of type
 * sysctl named behavior.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AbGroupBehaviorMeta(
    @field:Expose @field:SerializedName("action") private val action: String,
): AnalyticsEvent {
    override val eventType: String get() = "sysctl"
    override val eventName: String get() = "behavior"
}

/*
 * Reports one login-related action as a string under the key action, with the event type and name
 * fixed.
 */
package analytics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import tracking.AnalyticsEvent

data class LoginBehaviorMeta(
    @Expose @SerializedName("action") private val action: String
) : AnalyticsEvent {
    override val eventType get() = "sysctl"
    override val eventName get() = "behavior"
}

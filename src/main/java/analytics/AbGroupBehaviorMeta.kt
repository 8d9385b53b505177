package analytics

import tracking.AnalyticsEvent
import Ze.a_2
import Ze.c_2

data class AbGroupBehaviorMeta(
    @field:a_2 @field:c_2("action") private val action: String,
): AnalyticsEvent {
    /**
     * sysctl, not click, which separates it from the drama video behavior events.
     */
    override fun eventType(): String = "sysctl"
    override fun eventName(): String = "behavior"
}

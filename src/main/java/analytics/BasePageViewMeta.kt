package analytics

import tracking.AnalyticsEvent

/**
 * Open with no fields; every subclass here reports sysctl and pageview without overriding.
 */
open class BasePageViewMeta: AnalyticsEvent {
    override fun eventType(): String = "sysctl"
    override fun eventName(): String = "pageview"
}

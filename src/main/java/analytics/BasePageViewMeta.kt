/*
 * Supplies the sysctl type and pageview name that every page-view payload subclass inherits
 * unchanged.
 */
package analytics

import tracking.AnalyticsEvent

open class BasePageViewMeta: AnalyticsEvent {
    override val eventType: String get() = "sysctl"
    override val eventName: String get() = "pageview"
}

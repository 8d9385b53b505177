package analytics

import tracking.AnalyticsEvent
import Ze.a_2
import Ze.c_2

/**
 * This uses the same sysctl and open pair as OpenDeepLinkMeta, which carries these four device
 * fields plus link and utm fields.
 */
data class OpenAppMeta(
    @field:a_2 @field:c_2("action") private val action: String,
    @field:a_2 @field:c_2("entrance") private val entrance: String,
    @field:a_2 @field:c_2("manufacturer") private val manufacturer: String,
    @field:a_2 @field:c_2("brand") private val brand: String,
    @field:a_2 @field:c_2("model") private val model: String,
    @field:a_2 @field:c_2("device") private val device: String
): AnalyticsEvent {
    override fun eventType(): String = "sysctl"
    override fun eventName(): String = "open"
}

package analytics

import tracking.AnalyticsEvent
import Ze.a_2
import Ze.c_2

/**
 * All fourteen fields are non-null Strings, so a caller with an absent value must still pass a
 * String.
 */
data class OpenDeepLinkMeta (
    @field:a_2 @field:c_2("action") private val action: String,
    @field:a_2 @field:c_2("drama_id") private val contentId: String,
    @field:a_2 @field:c_2("curation_id") private val curationId: String,
    @field:a_2 @field:c_2("entrance") private val entrance: String,
    @field:a_2 @field:c_2("source") private val source: String,
    @field:a_2 @field:c_2("manufacturer") private val manufacturer: String,
    @field:a_2 @field:c_2("brand") private val brand: String,
    @field:a_2 @field:c_2("model") private val model: String,
    @field:a_2 @field:c_2("device") private val device: String,
    @field:a_2 @field:c_2("utm_term") private val utmTerm: String,
    @field:a_2 @field:c_2("utm_campaign") private val utmCampaign: String,
    @field:a_2 @field:c_2("utm_content") private val utmContent: String,
    @field:a_2 @field:c_2("utm_medium") private val utmMedium: String,
    @field:a_2 @field:c_2("utm_source") private val utmSource: String
): AnalyticsEvent {
    /**
     * The pair matches OpenAppMeta; deep-link opens differ only by their extra fields.
     */
    override fun eventType(): String = "sysctl"
    override fun eventName(): String = "open"
}

/*
 * Reports an app open reached through a link as a sysctl event named open, matching OpenAppMeta
 * and adding drama and curation ids, a source and five utm_ parameters. All fourteen fields are
 * non-null Strings, so a caller must supply a value, even an empty one, for each parameter that is
 * absent.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OpenDeepLinkMeta (
    @field:Expose @field:SerializedName("action") private val action: String,
    @field:Expose @field:SerializedName("drama_id") private val contentId: String,
    @field:Expose @field:SerializedName("curation_id") private val curationId: String,
    @field:Expose @field:SerializedName("entrance") private val entrance: String,
    @field:Expose @field:SerializedName("source") private val source: String,
    @field:Expose @field:SerializedName("manufacturer") private val manufacturer: String,
    @field:Expose @field:SerializedName("brand") private val brand: String,
    @field:Expose @field:SerializedName("model") private val model: String,
    @field:Expose @field:SerializedName("device") private val device: String,
    @field:Expose @field:SerializedName("utm_term") private val utmTerm: String,
    @field:Expose @field:SerializedName("utm_campaign") private val utmCampaign: String,
    @field:Expose @field:SerializedName("utm_content") private val utmContent: String,
    @field:Expose @field:SerializedName("utm_medium") private val utmMedium: String,
    @field:Expose @field:SerializedName("utm_source") private val utmSource: String
): AnalyticsEvent {
    /**
     * Getter-only overrides have no backing field, so only the fourteen constructor fields are
     * serialized.
     */
    override val eventType: String get() = "sysctl"
    override val eventName: String get() = "open"
}

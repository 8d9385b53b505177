/*
 * Reports an app open as a sysctl event named open, carrying an action, an entrance, and the
 * manufacturer, brand, model and device strings, all non-null.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OpenAppMeta(
    @field:Expose @field:SerializedName("action") private val action: String,
    @field:Expose @field:SerializedName("entrance") private val entrance: String,
    @field:Expose @field:SerializedName("manufacturer") private val manufacturer: String,
    @field:Expose @field:SerializedName("brand") private val brand: String,
    @field:Expose @field:SerializedName("model") private val model: String,
    @field:Expose @field:SerializedName("device") private val device: String
): AnalyticsEvent {
    override val eventType: String get() = "sysctl"
    /**
     * OpenDeepLinkMeta sends the same type and name, adding link and campaign fields.
     */
    override val eventName: String get() = "open"
}

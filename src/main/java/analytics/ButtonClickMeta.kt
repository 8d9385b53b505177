/*
 * Describes a button click as a click event named onclick_button, with the button's id, title and
 * location exposed to Gson under snake_case keys rather than the property names.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class ButtonClickMeta(
    @field:Expose @field:SerializedName("button_id") private val buttonId: String,
    @field:Expose @field:SerializedName("button_title") private val buttonTitle: String,
    @field:Expose @field:SerializedName("button_loc") private val buttonLocation: String
) : AnalyticsEvent {
    override val eventType: String get() = "click"
    override val eventName: String get() = "onclick_button"
}

/*
 * Click analytics event for a button, carrying its id and location under the JSON keys button_id
 * and button_loc; the event type and name are fixed getters with no backing fields.
 */
package analytics

import tracking.AnalyticsEvent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ButtonClickEvent(
    buttonId: String,
    buttonLocation: String
) : AnalyticsEvent {
    override val eventType: String get() = "click"

    override val eventName: String get() = "onclick_button"

    @SerializedName("button_id")
    @Expose
    private val buttonId = buttonId

    @SerializedName("button_loc")
    @Expose
    private val buttonLocation = buttonLocation

}

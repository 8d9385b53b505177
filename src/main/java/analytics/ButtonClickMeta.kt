package analytics

import tracking.AnalyticsEvent
import Ze.a_2
import Ze.c_2

/**
 * Open, so subclasses inherit click and onclick_button unless they override these methods.
 */
open class ButtonClickMeta(
    @field:a_2 @field:c_2("button_id") private val buttonId: String,
    @field:a_2 @field:c_2("button_title") private val buttonTitle: String,
    @field:a_2 @field:c_2("button_loc") private val buttonLocation: String
) : AnalyticsEvent {
    override fun eventType(): String = "click"
    override fun eventName(): String = "onclick_button"
}

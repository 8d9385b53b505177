/*
 * Tracker event whose only field is a button title string.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ButtonClickEvent(
    // 按鈕
    val buttonTitle: String
): TrackerEvent()

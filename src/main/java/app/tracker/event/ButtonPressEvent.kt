/*
 * Tracker event whose single field holds a button title.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ButtonPressEvent(
    // 按鈕
    val buttonTitle: String
): TrackerEvent()

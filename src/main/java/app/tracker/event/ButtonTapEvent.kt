/*
 * Tracker event that holds one button title and nothing else.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ButtonTapEvent(
    // 按鈕
    val buttonTitle: String
): TrackerEvent()

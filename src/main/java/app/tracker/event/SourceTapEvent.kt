/*
 * Tracker event holding one source string.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class SourceTapEvent(
    val source: String
): TrackerEvent()

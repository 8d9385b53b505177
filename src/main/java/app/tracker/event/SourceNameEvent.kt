/*
 * Tracker event holding a single source name string.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class SourceNameEvent(
    val sourceName: String
): TrackerEvent()

/*
 * Tracker event pairing a content id with a source string.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ContentSourceEvent(
    val contentId: String,
    val source: String
): TrackerEvent()

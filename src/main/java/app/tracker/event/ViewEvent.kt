/*
 * Tracker event holding a single view id string.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class ViewEvent(
    val viewId: String
): TrackerEvent()

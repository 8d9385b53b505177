/*
 * Tracker event with no fields, so only its class identifies it.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class BasicEvent: TrackerEvent()

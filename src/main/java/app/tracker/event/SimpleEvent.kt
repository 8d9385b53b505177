/*
 * Tracker event with no fields; only its class identifies it.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class SimpleEvent: TrackerEvent()

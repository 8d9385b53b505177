/*
 * Tracker event subclass that adds no fields or behaviour to TrackerEvent.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class TickEvent : TrackerEvent()

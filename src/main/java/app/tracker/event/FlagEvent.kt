package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * No properties declared; it differs from SignalEvent only by class type.
 */
class FlagEvent: TrackerEvent()

package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * No properties declared; it differs from SignalEvent only by class type.
 * No payload of its own; its identity comes from the class.
 */
class FlagEvent: TrackerEvent()

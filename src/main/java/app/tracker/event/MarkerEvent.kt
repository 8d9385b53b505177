package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Empty body; only the class type sets it apart from other property-less events.
 */
class MarkerEvent: TrackerEvent()

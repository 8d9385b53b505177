package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Empty body; only the class type sets it apart from other property-less events.
 * Carries no fields; the event's class alone identifies what happened.
 */
class MarkerEvent: TrackerEvent()

package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Carries no fields; the event's class alone identifies what happened.
 */
class MarkerEvent : TrackerEvent()

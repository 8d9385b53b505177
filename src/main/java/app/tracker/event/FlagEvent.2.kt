package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * No payload of its own; its identity comes from the class.
 */
class FlagEvent : TrackerEvent()

package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Has no payload; only the class distinguishes this event from others.
 */
class SignalEvent : TrackerEvent()

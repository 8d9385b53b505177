package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Declares nothing; like FlagEvent and NoticeEvent, only its type differs.
 * Has no payload; only the class distinguishes this event from others.
 */
class SignalEvent: TrackerEvent()

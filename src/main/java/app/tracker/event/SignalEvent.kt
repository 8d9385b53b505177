package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Declares nothing; like FlagEvent and NoticeEvent, only its type differs.
 */
class SignalEvent: TrackerEvent()

package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Property-less event, one of several empty TrackerEvent subclasses in this package.
 */
class NoticeEvent: TrackerEvent()

package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Property-less event, one of several empty TrackerEvent subclasses in this package.
 * Field-less event; recipients can tell it apart only by its class.
 */
class NoticeEvent: TrackerEvent()

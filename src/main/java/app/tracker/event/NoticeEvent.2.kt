package app.tracker.event

import com.welsavo.tracker.TrackerEvent

/**
 * Field-less event; recipients can tell it apart only by its class.
 */
class NoticeEvent : TrackerEvent()

package events

import com.welsavo.tracker.TrackerEvent

/**
 * In-stream event "cover rotator padding": no screen posts it yet, so it carries no fields; TvEventReceiver sends it
 * when one is posted.
 */
class CoverRotatorPaddingEvent : TrackerEvent()

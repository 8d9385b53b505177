package events

import com.welsavo.tracker.TrackerEvent

/**
 * In-stream event "goto voucher plan": no screen posts it yet, so it carries no fields; TvEventReceiver sends it
 * when one is posted.
 */
class GotoVoucherPlanEvent : TrackerEvent()

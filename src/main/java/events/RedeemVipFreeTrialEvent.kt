package events

import com.welsavo.tracker.TrackerEvent

/**
 * In-stream event "redeem vip free trial": no screen posts it yet, so it carries no fields; TvEventReceiver sends it
 * when one is posted.
 */
class RedeemVipFreeTrialEvent : TrackerEvent()

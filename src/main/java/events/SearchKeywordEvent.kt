package events

import com.welsavo.tracker.TrackerEvent

/**
 * In-stream event "search keyword": no screen posts it yet, so it carries no fields; TvEventReceiver sends it
 * when one is posted.
 */
class SearchKeywordEvent : TrackerEvent()

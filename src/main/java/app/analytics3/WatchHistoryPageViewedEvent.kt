package app.analytics3

import com.amplitude.android.events.BaseEvent

/**
 * Amplitude event "Watch History Page Viewed", built by AnalyticsClient.watchHistoryPageViewed.
 * Required values are always sent; an optional one adds its key only when it is not null.
 */
class WatchHistoryPageViewedEvent(
    pageType: String?,
    pageSource: String?,
    pageId: String?,
    pageName: String?,
) : BaseEvent() {
    init {
        eventType = "Watch History Page Viewed"
        eventProperties = mutableMapOf(
            *listOfNotNull(
                pageType?.let { "page_type" to it },
                pageSource?.let { "page_source" to it },
                pageId?.let { "page_id" to it },
                pageName?.let { "page_name" to it },
            ).toTypedArray()
        )
    }
}

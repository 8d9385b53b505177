package app.analytics3

import com.amplitude.android.events.BaseEvent

/**
 * Amplitude event "Channel Page Viewed", built by AnalyticsClient.channelPageViewed.
 * Required values are always sent; an optional one adds its key only when it is not null.
 */
class ChannelPageViewedEvent(
    channelId: String,
    channelName: String,
    channelSection: String?,
    channelSource: String?,
    channelFilter: String?,
    sessionId: String?,
) : BaseEvent() {
    init {
        eventType = "Channel Page Viewed"
        eventProperties = mutableMapOf(
            *listOfNotNull(
                "channel_id" to channelId,
                "channel_name" to channelName,
                channelSection?.let { "channel_section" to it },
                channelSource?.let { "channel_source" to it },
                channelFilter?.let { "channel_filter" to it },
                sessionId?.let { "session_id" to it },
            ).toTypedArray()
        )
    }
}

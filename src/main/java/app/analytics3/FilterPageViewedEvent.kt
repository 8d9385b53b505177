/*
 * Builds a "Filter Page Viewed" event whose property map always holds the channel id and name,
 * plus any UTM values that are non-null.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent as AnalyticsEvent

class FilterPageViewedEvent(
    channelId: String,
    channelName: String,
    utmCampaign: String? = null,
    utmContent: String? = null,
    utmMedium: String? = null,
    utmSource: String? = null,
) : AnalyticsEvent() {
    init {
        eventType = "Filter Page Viewed"
        // The two required pairs are never null, so listOfNotNull only drops missing UTM entries
        // and the map holds two to six properties.
        eventProperties = mutableMapOf(
            *listOfNotNull(
                "channel_id" to channelId,
                "channel_name" to channelName,
                utmCampaign?.let { "utm_campaign" to it },
                utmContent?.let { "utm_content" to it },
                utmMedium?.let { "utm_medium" to it },
                utmSource?.let { "utm_source" to it },
            ).toTypedArray()
        )
    }
}

/*
 * Builds a "Home Page Viewed" event that carries only page-context and UTM properties, each
 * included only when its argument is non-null.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent as AnalyticsEvent

/**
 * With no arguments the event still has its type but an empty property map, because listOfNotNull
 * returns an empty list and mutableMapOf with no pairs is empty.
 */
class HomePageViewedEvent(
    amplitudePageDomain: String? = null,
    amplitudePageLocation: String? = null,
    amplitudePagePath: String? = null,
    amplitudePageTitle: String? = null,
    amplitudePageUrl: String? = null,
    amplitudePreviousPageLocation: String? = null,
    amplitudePreviousPageType: String? = null,
    utmCampaign: String? = null,
    utmContent: String? = null,
    utmMedium: String? = null,
    utmSource: String? = null,
) : AnalyticsEvent() {
    init {
        eventType = "Home Page Viewed"
        // Keys use the same names as the other page events, so page and campaign fields line up
        // across event types.
        eventProperties = mutableMapOf(
            *listOfNotNull(
                amplitudePageDomain?.let { "[Amplitude] Page Domain" to it },
                amplitudePageLocation?.let { "[Amplitude] Page Location" to it },
                amplitudePagePath?.let { "[Amplitude] Page Path" to it },
                amplitudePageTitle?.let { "[Amplitude] Page Title" to it },
                amplitudePageUrl?.let { "[Amplitude] Page URL" to it },
                amplitudePreviousPageLocation?.let { "[Amplitude] Previous Page Location" to it },
                amplitudePreviousPageType?.let { "[Amplitude] Previous Page Type" to it },
                utmCampaign?.let { "utm_campaign" to it },
                utmContent?.let { "utm_content" to it },
                utmMedium?.let { "utm_medium" to it },
                utmSource?.let { "utm_source" to it },
            ).toTypedArray()
        )
    }
}

/*
 * Builds one "Content Detail Page Viewed" analytics event whose properties come from whichever
 * constructor arguments are non-null. Each argument becomes a key/value pair under a fixed
 * property name. Null arguments are dropped, and the remaining pairs fill the event's property map
 * in argument order.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent as AnalyticsEvent

/**
 * Every argument is optional and defaults to null, which leaves that property out rather than
 * sending it empty. Arrays are stored as given, not joined into strings. dravoVexId is sent under
 * the key fast_channel_id.
 */
class ContentDetailPageViewedEvent(
    amplitudePageDomain: String? = null,
    amplitudePageLocation: String? = null,
    amplitudePagePath: String? = null,
    amplitudePageTitle: String? = null,
    amplitudePageUrl: String? = null,
    amplitudePreviousPageLocation: String? = null,
    amplitudePreviousPageType: String? = null,
    contentAgency: String? = null,
    contentCast: Array<String>? = null,
    contentChannels: Array<String>? = null,
    contentDirectors: String? = null,
    contentEpisodeId: String? = null,
    contentGenres: Array<String>? = null,
    contentId: String? = null,
    contentLanguage: String? = null,
    contentName: String? = null,
    contentOrigin: Array<String>? = null,
    contentProvider: String? = null,
    contentRating: String? = null,
    contentStartYear: String? = null,
    contentTotalDurationSec: Double? = null,
    contentType: Array<String>? = null,
    contentWriter: Array<String>? = null,
    episodeName: String? = null,
    episodeNumber: String? = null,
    dravoVexId: String? = null,
    isContentInSchedule: Boolean? = null,
    isSvod: Boolean? = null,
    seasonNumber: String? = null,
    utmCampaign: String? = null,
    utmContent: String? = null,
    utmMedium: String? = null,
    utmSource: String? = null,
) : AnalyticsEvent() {
    /**
     * Runs once at construction, so the type and properties set here reflect only the arguments
     * given to this constructor.
     */
    init {
        // Fixed name for this event; every instance carries the same type whichever properties are
        // set.
        eventType = "Content Detail Page Viewed"
        // Each `?.let` yields a pair or null, listOfNotNull keeps only the pairs, and the spread
        // array feeds mutableMapOf. For example, contentId = "42" and isSvod = false with
        // everything else null give a map of just content_id → "42" and is_svod → false. The false
        // value is kept because only null is dropped.
        eventProperties = mutableMapOf(
            *listOfNotNull(
                amplitudePageDomain?.let { "[Amplitude] Page Domain" to it },
                amplitudePageLocation?.let { "[Amplitude] Page Location" to it },
                amplitudePagePath?.let { "[Amplitude] Page Path" to it },
                amplitudePageTitle?.let { "[Amplitude] Page Title" to it },
                amplitudePageUrl?.let { "[Amplitude] Page URL" to it },
                amplitudePreviousPageLocation?.let { "[Amplitude] Previous Page Location" to it },
                amplitudePreviousPageType?.let { "[Amplitude] Previous Page Type" to it },
                contentAgency?.let { "content_agency" to it },
                contentCast?.let { "content_cast" to it },
                contentChannels?.let { "content_channels" to it },
                contentDirectors?.let { "content_directors" to it },
                contentEpisodeId?.let { "content_episode_id" to it },
                contentGenres?.let { "content_genres" to it },
                contentId?.let { "content_id" to it },
                contentLanguage?.let { "content_language" to it },
                contentName?.let { "content_name" to it },
                contentOrigin?.let { "content_origin" to it },
                contentProvider?.let { "content_provider" to it },
                contentRating?.let { "content_rating" to it },
                contentStartYear?.let { "content_start_year" to it },
                contentTotalDurationSec?.let { "content_total_duration_sec" to it },
                contentType?.let { "content_type" to it },
                contentWriter?.let { "content_writer" to it },
                episodeName?.let { "episode_name" to it },
                episodeNumber?.let { "episode_number" to it },
                dravoVexId?.let { "fast_channel_id" to it },
                isContentInSchedule?.let { "is_content_in_schedule" to it },
                isSvod?.let { "is_svod" to it },
                seasonNumber?.let { "season_number" to it },
                utmCampaign?.let { "utm_campaign" to it },
                utmContent?.let { "utm_content" to it },
                utmMedium?.let { "utm_medium" to it },
                utmSource?.let { "utm_source" to it },
            ).toTypedArray()
        )
    }
}

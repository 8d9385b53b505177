/*
 * Builds a "Filtered Result Showed" event in the same way as the other page events: optional
 * arguments become named properties only when non-null. The page type is required and always
 * recorded. Counts and the placement index are passed as Double values and stored unchanged.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent as AnalyticsEvent

/**
 * pageType is the only required argument; all others default to null and are then left out of the
 * properties.
 */
class FilteredResultShowedEvent(
    pageType: String,
    amplitudePageDomain: String? = null,
    amplitudePageLocation: String? = null,
    amplitudePagePath: String? = null,
    amplitudePageTitle: String? = null,
    amplitudePageUrl: String? = null,
    amplitudePreviousPageLocation: String? = null,
    amplitudePreviousPageType: String? = null,
    actionTrigger: String? = null,
    contentNameList: Array<String>? = null,
    filter: Array<String>? = null,
    filterCount: Double? = null,
    pageId: String? = null,
    pageName: String? = null,
    pageUrl: String? = null,
    placementIndex: Double? = null,
    placementTitle: String? = null,
    placementType: String? = null,
    resultContentIds: Array<String>? = null,
    resultCount: Double? = null,
) : AnalyticsEvent() {
    init {
        // The same type name is used for every instance.
        eventType = "Filtered Result Showed"
        // Pairs are added in list order, so page_type sits between page_name and page_url in the
        // map. With only pageType = "search" and resultCount = 3.0 given, the map holds page_type
        // → "search" and result_count → 3.0.
        eventProperties = mutableMapOf(
            *listOfNotNull(
                amplitudePageDomain?.let { "[Amplitude] Page Domain" to it },
                amplitudePageLocation?.let { "[Amplitude] Page Location" to it },
                amplitudePagePath?.let { "[Amplitude] Page Path" to it },
                amplitudePageTitle?.let { "[Amplitude] Page Title" to it },
                amplitudePageUrl?.let { "[Amplitude] Page URL" to it },
                amplitudePreviousPageLocation?.let { "[Amplitude] Previous Page Location" to it },
                amplitudePreviousPageType?.let { "[Amplitude] Previous Page Type" to it },
                actionTrigger?.let { "action_trigger" to it },
                contentNameList?.let { "content_name_list" to it },
                filter?.let { "filter" to it },
                filterCount?.let { "filter_count" to it },
                pageId?.let { "page_id" to it },
                pageName?.let { "page_name" to it },
                "page_type" to pageType,
                pageUrl?.let { "page_url" to it },
                placementIndex?.let { "placement_index" to it },
                placementTitle?.let { "placement_title" to it },
                placementType?.let { "placement_type" to it },
                resultContentIds?.let { "result_content_ids" to it },
                resultCount?.let { "result_count" to it },
            ).toTypedArray()
        )
    }
}

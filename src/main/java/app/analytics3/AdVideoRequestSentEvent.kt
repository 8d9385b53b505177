/*
 * Turns one outgoing ad request into an Amplitude event. Unlike the responded event it carries no
 * timing. Only the ad type is always a key. Each of the other 22 values becomes a key only when it
 * is not null, so the map holds between 1 and 23 entries. The init block fills eventType and
 * eventProperties once, from the constructor arguments alone.
 */
package app.analytics3

import com.amplitude.android.events.BaseEvent

/**
 * Amplitude event "Ad Video Request Sent", built by AnalyticsClient.adVideoRequestSent.
 * Required values are always sent; an optional one adds its key only when it is not null.
 */
class AdVideoRequestSentEvent(
    adType: String,
    adId: String?,
    adTags: Array<String>?,
    adKeywords: Array<String>?,
    adCampaignTitle: String?,
    adCategory: String?,
    adAudiences: Array<String>?,
    adInsertionType: String?,
    adProvider: String?,
    adPublisher: String?,
    adCountries: Array<String>?,
    adNetwork: String?,
    adDeviceType: String?,
    adOs: String?,
    adDuration: Double?,
    adCategoriesExtra: Array<String>?,
    adBlockedCategories: Array<String>?,
    adCurrency: String?,
    adLanguage: String?,
    adTargetingId: String?,
    isSkippable: Boolean?,
    isMuted: Boolean?,
    sessionId: String?,
) : BaseEvent() {
    /**
     * Sets the event up completely at construction. No later step adds or changes properties.
     */
    init {
        // This exact string is how Amplitude tells the event apart from the other ad events.
        eventType = "Ad Video Request Sent"
        // listOfNotNull removes the nulls that ?.let yields for absent values, and the rest is
        // spread into the map. Example: a call with only adType "video" and adCountries
        // arrayOf("KR") gives two keys, ad_type and ad_countries. The array is stored itself, not
        // turned into a string. A false or empty value still counts as present.
        eventProperties = mutableMapOf(
            *listOfNotNull(
                "ad_type" to adType,
                adId?.let { "ad_id" to it },
                adTags?.let { "ad_tags" to it },
                adKeywords?.let { "ad_keywords" to it },
                adCampaignTitle?.let { "ad_campaign_title" to it },
                adCategory?.let { "ad_category" to it },
                adAudiences?.let { "ad_audiences" to it },
                adInsertionType?.let { "ad_insertion_type" to it },
                adProvider?.let { "ad_provider" to it },
                adPublisher?.let { "ad_publisher" to it },
                adCountries?.let { "ad_countries" to it },
                adNetwork?.let { "ad_network" to it },
                adDeviceType?.let { "ad_device_type" to it },
                adOs?.let { "ad_os" to it },
                adDuration?.let { "ad_duration" to it },
                adCategoriesExtra?.let { "ad_categories_extra" to it },
                adBlockedCategories?.let { "ad_blocked_categories" to it },
                adCurrency?.let { "ad_currency" to it },
                adLanguage?.let { "ad_language" to it },
                adTargetingId?.let { "ad_targeting_id" to it },
                isSkippable?.let { "is_skippable" to it },
                isMuted?.let { "is_muted" to it },
                sessionId?.let { "session_id" to it },
            ).toTypedArray()
        )
    }
}

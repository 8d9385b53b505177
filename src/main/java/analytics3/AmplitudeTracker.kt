/*
 * Turns each typed tracker call into one call on the client. The detailed events go through the
 * private event builder, which keeps the pairs in the order they are listed and drops only null
 * values, so an empty string, false or an empty array still goes out as a property. Page views
 * without arguments, channel views, the heartbeat, identify and flush go to AnalyticsClient's own
 * methods instead. The tracker keeps no state besides the client, so its calls don't depend on
 * each other or on their order.
 */
package analytics3

import app.analytics3.AnalyticsClient
import app.analytics3.MemberIdentifyEvent
import com.amplitude.android.events.BaseEvent

/**
 * The typed Amplitude calls analytics2.EventTracker makes. Each builds one event, named after the
 * call, whose properties are the call's arguments under snake_case keys (a null argument adds no
 * key), and sends it through the app's AnalyticsClient, so nothing goes out before that client is
 * loaded or while it is opted out. Calls AnalyticsClient already has in the same form go straight
 * to it.
 */
class AmplitudeTracker(private val client: AnalyticsClient) {

    /**
     * Only page_type is always present; each of the 31 nullable arguments adds its key only when
     * it is non-null. For example, pageType "home" with pageSection "hero" and every other
     * argument null yields an event with exactly the keys page_type and page_section. Array
     * arguments go into the map as the Array objects themselves.
     */
    fun contentItemClicked(
        pageType: String,
        pageSection: String?,
        pageGenres: Array<String>?,
        pageChannels: Array<String>?,
        pageId: String?,
        pageTitle: String?,
        pageCast: Array<String>?,
        pageRating: String?,
        pageStartYear: String?,
        pageEpisodeId: String?,
        pageTags: Array<String>?,
        pageSubtitle: String?,
        pageLanguage: String?,
        pageRegion: String?,
        pageDuration: Double?,
        pageItems: Array<String>?,
        pageUrls: Array<String>?,
        pageSource: String?,
        pageVariant: String?,
        pageSegments: Array<String>?,
        pageRank: Double?,
        pageSubscribed: Boolean?,
        pageFree: Boolean?,
        pageLive: Boolean?,
        pageProgress: Double?,
        pageSeries: String?,
        pageSeason: String?,
        pageEpisode: String?,
        pageViews: Double?,
        pageStatus: String?,
        pageRoute: String?,
        pageReferrer: String?,
    ) {
        client.track(
            event(
                "Content Item Clicked",
                "page_type" to pageType,
                "page_section" to pageSection,
                "page_genres" to pageGenres,
                "page_channels" to pageChannels,
                "page_id" to pageId,
                "page_title" to pageTitle,
                "page_cast" to pageCast,
                "page_rating" to pageRating,
                "page_start_year" to pageStartYear,
                "page_episode_id" to pageEpisodeId,
                "page_tags" to pageTags,
                "page_subtitle" to pageSubtitle,
                "page_language" to pageLanguage,
                "page_region" to pageRegion,
                "page_duration" to pageDuration,
                "page_items" to pageItems,
                "page_urls" to pageUrls,
                "page_source" to pageSource,
                "page_variant" to pageVariant,
                "page_segments" to pageSegments,
                "page_rank" to pageRank,
                "page_subscribed" to pageSubscribed,
                "page_free" to pageFree,
                "page_live" to pageLive,
                "page_progress" to pageProgress,
                "page_series" to pageSeries,
                "page_season" to pageSeason,
                "page_episode" to pageEpisode,
                "page_views" to pageViews,
                "page_status" to pageStatus,
                "page_route" to pageRoute,
                "page_referrer" to pageReferrer,
            )
        )
    }

    /**
     * Sends page_type plus whichever of the seven nullable arguments are set. A view with only a
     * type and pageSubscribed false carries two keys, because false is kept and only null is
     * dropped.
     */
    fun pageViewed(
        pageType: String,
        pageGenres: Array<String>?,
        pageSubscribed: Boolean?,
        pageId: String?,
        pageTitle: String?,
        pageDuration: Double?,
        pageSource: String?,
        pageVariant: String?,
    ) {
        // Keys follow the listed pairs, so page_subscribed comes third in the map whatever the
        // caller set first.
        client.track(
            event(
                "Page Viewed",
                "page_type" to pageType,
                "page_genres" to pageGenres,
                "page_subscribed" to pageSubscribed,
                "page_id" to pageId,
                "page_title" to pageTitle,
                "page_duration" to pageDuration,
                "page_source" to pageSource,
                "page_variant" to pageVariant,
            )
        )
    }

    /**
     * Sends page_type plus any of 19 nullable details. Unlike Content Item Clicked, page_rating is
     * a Double and page_cast a single String here, so the same key can carry different value types
     * in different events.
     */
    fun pageViewedWithDetails(
        pageType: String,
        pageSection: String?,
        pageSource: String?,
        pageVariant: String?,
        pageId: String?,
        pageTitle: String?,
        pageSubtitle: String?,
        pageLanguage: String?,
        pageRegion: String?,
        pageGenres: Array<String>?,
        pageChannels: Array<String>?,
        pageRating: Double?,
        pageStartYear: String?,
        pageEndYear: String?,
        pageMood: String?,
        pageDuration: Double?,
        pageCast: String?,
        pageDirector: String?,
        pageTags: Array<String>?,
        pageProgress: Double?,
    ) {
        client.track(
            event(
                "Page Viewed With Details",
                "page_type" to pageType,
                "page_section" to pageSection,
                "page_source" to pageSource,
                "page_variant" to pageVariant,
                "page_id" to pageId,
                "page_title" to pageTitle,
                "page_subtitle" to pageSubtitle,
                "page_language" to pageLanguage,
                "page_region" to pageRegion,
                "page_genres" to pageGenres,
                "page_channels" to pageChannels,
                "page_rating" to pageRating,
                "page_start_year" to pageStartYear,
                "page_end_year" to pageEndYear,
                "page_mood" to pageMood,
                "page_duration" to pageDuration,
                "page_cast" to pageCast,
                "page_director" to pageDirector,
                "page_tags" to pageTags,
                "page_progress" to pageProgress,
            )
        )
    }

    /**
     * Every argument is non-null, so all 11 keys are present on each event. content_episode_ids is
     * one String, while actors, curated categories and genres are arrays.
     */
    fun contentDetailPageViewed(
        contentActors: Array<String>,
        contentCuratedCategories: Array<String>,
        contentEpisodeIds: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRatingCode: String,
        contentStartYear: String,
        titleEpNumber: String,
        videoEpisode: String,
        isTrial: Boolean,
    ) {
        client.track(
            event(
                "Content Detail Page Viewed",
                "content_actors" to contentActors,
                "content_curated_categories" to contentCuratedCategories,
                "content_episode_ids" to contentEpisodeIds,
                "content_genres" to contentGenres,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_rating_code" to contentRatingCode,
                "content_start_year" to contentStartYear,
                "title_ep_number" to titleEpNumber,
                "video_episode" to videoEpisode,
                "is_trial" to isTrial,
            )
        )
    }

    /**
     * All 16 arguments are non-null and always sent. ad_position and ad_waterfall_size are typed
     * as Double, next to the same content keys Ad Video Request Sent uses.
     */
    fun adVideoRequestResponded(
        adPosition: Double,
        adWaterfallSize: Double,
        adInsertionType: String,
        contentActors: Array<String>,
        contentCuratedCategories: Array<String>,
        contentEpisodeIds: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRatingCode: String,
        contentStartYear: String,
        contentDuration: Double,
        titleEpNumber: String,
        videoEpisode: String,
        hasSkippedAd: Boolean,
        skippedAd: Boolean,
    ) {
        client.track(
            event(
                "Ad Video Request Responded",
                "ad_position" to adPosition,
                "ad_waterfall_size" to adWaterfallSize,
                "ad_insertion_type" to adInsertionType,
                "content_actors" to contentActors,
                "content_curated_categories" to contentCuratedCategories,
                "content_episode_ids" to contentEpisodeIds,
                "content_genres" to contentGenres,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_rating_code" to contentRatingCode,
                "content_start_year" to contentStartYear,
                "content_duration" to contentDuration,
                "title_ep_number" to titleEpNumber,
                "video_episode" to videoEpisode,
                "has_skipped_ad" to hasSkippedAd,
                "skipped_ad" to skippedAd,
            )
        )
    }

    /**
     * Carries the keys of Ad Video Request Responded without ad_position and ad_waterfall_size, 14
     * in all. Every argument is non-null, so each key is present on every event.
     */
    fun adVideoRequestSent(
        adInsertionType: String,
        contentActors: Array<String>,
        contentCuratedCategories: Array<String>,
        contentEpisodeIds: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRatingCode: String,
        contentStartYear: String,
        contentDuration: Double,
        titleEpNumber: String,
        videoEpisode: String,
        hasSkippedAd: Boolean,
        skippedAd: Boolean,
    ) {
        client.track(
            event(
                "Ad Video Request Sent",
                "ad_insertion_type" to adInsertionType,
                "content_actors" to contentActors,
                "content_curated_categories" to contentCuratedCategories,
                "content_episode_ids" to contentEpisodeIds,
                "content_genres" to contentGenres,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_rating_code" to contentRatingCode,
                "content_start_year" to contentStartYear,
                "content_duration" to contentDuration,
                "title_ep_number" to titleEpNumber,
                "video_episode" to videoEpisode,
                "has_skipped_ad" to hasSkippedAd,
                "skipped_ad" to skippedAd,
            )
        )
    }

    /**
     * The first nine ad arguments and adDestinationUrl are non-null and always sent; the 19 other
     * arguments, contentActors among them, drop out when null. Here ad_waterfall_size and
     * ad_duration are Strings, and content_tags, ads_provider and full_campaign_title are
     * Booleans.
     */
    fun adVideoStopped(
        adCampaignTitle: String,
        adCategory: String,
        adDuration: String,
        adId: String,
        adInsertionType: String,
        adType: String,
        adWaterfallPosition: Double,
        adWaterfallSize: String,
        adActionTrigger: String,
        contentActors: String?,
        adDestinationUrl: String,
        contentCastIds: Double?,
        contentCuratedCategoryIds: Double?,
        contentDirectorIds: Double?,
        contentDirectors: Array<String>?,
        contentEpisodeIds: Array<String>?,
        contentErrorMessage: String?,
        contentGenres: Array<String>?,
        contentGenreIds: String?,
        contentId: String?,
        contentName: String?,
        contentOwner: String?,
        contentPlayerPosition: Double?,
        contentProviders: String?,
        contentProvidersIds: String?,
        contentTags: Boolean?,
        adsProvider: Boolean?,
        fullCampaignTitle: Boolean?,
        isTrialWatch: String?,
    ) {
        // The pairs keep the argument order, so content_actors sits between ad_action_trigger and
        // ad_destination_url in the map rather than with the other content keys.
        client.track(
            event(
                "Ad Video Stopped",
                "ad_campaign_title" to adCampaignTitle,
                "ad_category" to adCategory,
                "ad_duration" to adDuration,
                "ad_id" to adId,
                "ad_insertion_type" to adInsertionType,
                "ad_type" to adType,
                "ad_waterfall_position" to adWaterfallPosition,
                "ad_waterfall_size" to adWaterfallSize,
                "ad_action_trigger" to adActionTrigger,
                "content_actors" to contentActors,
                "ad_destination_url" to adDestinationUrl,
                "content_cast_ids" to contentCastIds,
                "content_curated_category_ids" to contentCuratedCategoryIds,
                "content_director_ids" to contentDirectorIds,
                "content_directors" to contentDirectors,
                "content_episode_ids" to contentEpisodeIds,
                "content_error_message" to contentErrorMessage,
                "content_genres" to contentGenres,
                "content_genre_ids" to contentGenreIds,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_owner" to contentOwner,
                "content_player_position" to contentPlayerPosition,
                "content_providers" to contentProviders,
                "content_providers_ids" to contentProvidersIds,
                "content_tags" to contentTags,
                "ads_provider" to adsProvider,
                "full_campaign_title" to fullCampaignTitle,
                "is_trial_watch" to isTrialWatch,
            )
        )
    }

    /**
     * Has no properties of its own, so it calls the client's dedicated method and builds no event
     * here.
     */
    fun myFavoritePageViewed() {
        client.myFavoritePageViewed()
    }

    /**
     * Same hand-off as myFavoritePageViewed; this class adds nothing to the event.
     */
    fun homePageViewed() {
        client.homePageViewed()
    }

    fun channelPageViewed(channelId: String, channelName: String) {
        // Named arguments keep channelId and channelName from being swapped, since both are
        // Strings.
        client.channelPageViewed(channelId = channelId, channelName = channelName)
    }

    /**
     * Both arguments are non-null, so each event carries exactly the keys category and
     * category_name.
     */
    fun filterPageViewed(
        category: String,
        categoryName: String,
    ) {
        client.track(
            event(
                "Filter Page Viewed",
                "category" to category,
                "category_name" to categoryName,
            )
        )
    }

    /**
     * Passed straight to the client, like the other page views without arguments.
     */
    fun watchHistoryPageViewed() {
        client.watchHistoryPageViewed()
    }

    /**
     * All five arguments are non-null. The error text goes under the plain key error, and the
     * content goes under id and title without a content_ prefix.
     */
    fun videoPlayingErrored(
        error: String,
        errorContext: String,
        id: String,
        title: String,
        videoEpisode: String,
    ) {
        client.track(
            event(
                "Video Playing Errored",
                "error" to error,
                "error_context" to errorContext,
                "id" to id,
                "title" to title,
                "video_episode" to videoEpisode,
            )
        )
    }

    /**
     * Of the 19 arguments only videoProvider may be null, so an event has 18 or 19 keys.
     * video_progress and content_duration are Ints here, while service_id is a Double.
     */
    fun videoPlayingStopped(
        videoProgress: Int,
        contentDuration: Int,
        playingQuality: String,
        contentActionTrigger: String,
        contentActors: Array<String>,
        contentCuratedCategories: Array<String>,
        contentEpisodeIds: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRatingCode: String,
        contentStartYear: String,
        serviceId: Double,
        titleEpNumber: String,
        videoEpisode: String,
        hasSkippedAd: Boolean,
        isTrialWatch: Boolean,
        videoProvider: String?,
        contentProviderService: String,
    ) {
        // content_action_trigger is sent here and in Player Control Clicked, but not in Video
        // Playing Started.
        client.track(
            event(
                "Video Playing Stopped",
                "video_progress" to videoProgress,
                "content_duration" to contentDuration,
                "playing_quality" to playingQuality,
                "content_action_trigger" to contentActionTrigger,
                "content_actors" to contentActors,
                "content_curated_categories" to contentCuratedCategories,
                "content_episode_ids" to contentEpisodeIds,
                "content_genres" to contentGenres,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_rating_code" to contentRatingCode,
                "content_start_year" to contentStartYear,
                "service_id" to serviceId,
                "title_ep_number" to titleEpNumber,
                "video_episode" to videoEpisode,
                "has_skipped_ad" to hasSkippedAd,
                "is_trial_watch" to isTrialWatch,
                "video_provider" to videoProvider,
                "content_provider_service" to contentProviderService,
            )
        )
    }

    /**
     * Same keys as Video Playing Stopped, with action in place of playing_quality. The last two
     * pairs are listed in the other order, which changes only their order in the map.
     */
    fun playerControlClicked(
        videoProgress: Int,
        contentDuration: Int,
        action: String,
        contentActionTrigger: String,
        contentActors: Array<String>,
        contentCuratedCategories: Array<String>,
        contentEpisodeIds: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRatingCode: String,
        contentStartYear: String,
        serviceId: Double,
        titleEpNumber: String,
        videoEpisode: String,
        hasSkippedAd: Boolean,
        isTrialWatch: Boolean,
        contentProviderService: String,
        videoProvider: String?,
    ) {
        client.track(
            event(
                "Player Control Clicked",
                "video_progress" to videoProgress,
                "content_duration" to contentDuration,
                "action" to action,
                "content_action_trigger" to contentActionTrigger,
                "content_actors" to contentActors,
                "content_curated_categories" to contentCuratedCategories,
                "content_episode_ids" to contentEpisodeIds,
                "content_genres" to contentGenres,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_rating_code" to contentRatingCode,
                "content_start_year" to contentStartYear,
                "service_id" to serviceId,
                "title_ep_number" to titleEpNumber,
                "video_episode" to videoEpisode,
                "has_skipped_ad" to hasSkippedAd,
                "is_trial_watch" to isTrialWatch,
                "content_provider_service" to contentProviderService,
                "video_provider" to videoProvider,
            )
        )
    }

    /**
     * Like Video Playing Stopped without content_action_trigger: 17 keys are always present, plus
     * video_provider when it is non-null.
     */
    fun videoPlayingStarted(
        videoProgress: Int,
        contentDuration: Int,
        playingQuality: String,
        contentActors: Array<String>,
        contentCuratedCategories: Array<String>,
        contentEpisodeIds: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRatingCode: String,
        contentStartYear: String,
        serviceId: Double,
        titleEpNumber: String,
        videoEpisode: String,
        hasSkippedAd: Boolean,
        isTrialWatch: Boolean,
        videoProvider: String?,
        contentProviderService: String,
    ) {
        client.track(
            event(
                "Video Playing Started",
                "video_progress" to videoProgress,
                "content_duration" to contentDuration,
                "playing_quality" to playingQuality,
                "content_actors" to contentActors,
                "content_curated_categories" to contentCuratedCategories,
                "content_episode_ids" to contentEpisodeIds,
                "content_genres" to contentGenres,
                "content_id" to contentId,
                "content_name" to contentName,
                "content_rating_code" to contentRatingCode,
                "content_start_year" to contentStartYear,
                "service_id" to serviceId,
                "title_ep_number" to titleEpNumber,
                "video_episode" to videoEpisode,
                "has_skipped_ad" to hasSkippedAd,
                "is_trial_watch" to isTrialWatch,
                "video_provider" to videoProvider,
                "content_provider_service" to contentProviderService,
            )
        )
    }

    /**
     * Forwarded without arguments; the client builds the event.
     */
    fun searchPageViewed() {
        client.searchPageViewed()
    }

    /**
     * Forwarded as is; this class adds no properties to the heartbeat.
     */
    fun sendHeartbeat() {
        client.sendHeartbeat()
    }

    /**
     * userId goes to the client even when it is null; the client decides what a null id means.
     */
    fun identify(userId: String?, event: MemberIdentifyEvent) {
        client.identify(userId, event)
    }

    /**
     * Forwards to the client's flush; the tracker holds no queue of its own.
     */
    fun flush() {
        client.flush()
    }

    /**
     * Builds the event every detailed call sends: type becomes the event type, and the pairs
     * become its properties. For example, event("Filter Page Viewed", "category" to "7",
     * "category_name" to null) yields the properties {category=7}.
     */
    private fun event(type: String, vararg properties: Pair<String, Any?>): BaseEvent =
        BaseEvent().apply {
            // The event type is the literal name passed in, spaces and capitals included, such as
            // "Video Playing Stopped".
            eventType = type
            // Filtering before toMap drops only null values, so false, 0 and empty strings stay.
            // toMap into mutableMapOf fills a LinkedHashMap, which keeps the pairs' order, and a
            // repeated key would keep its last value.
            eventProperties = properties.filter { it.second != null }.toMap(mutableMapOf())
        }
}

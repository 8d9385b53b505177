/*
 * Turns typed app calls into analytics events and sends them through one Amplitude Android SDK
 * client. load must run first: it sets the opt-out flag and builds the client from an existing
 * instance, a supplied client or an API key, then sets a default plan and adds InitPlugin. Each
 * event method builds its event object and hands it to track. track, flush and identify all call
 * canTrack first, so before load, after a load that failed, or while opted out they do nothing.
 * Before load they also print a warning to stderr.
 */
package app.analytics3

import android.annotation.SuppressLint
import android.content.Context
import com.amplitude.android.events.BaseEvent
import com.amplitude.android.events.EventOptions

/**
 * track, flush, identify and load are open, so a subclass can replace them. Every event method
 * goes through track, so overriding track catches every event this class emits, while overriding
 * identify catches only identify calls.
 */
open class AnalyticsClient {

    /**
     * An environment is only a key into apiKeys. When load gets an environment, it takes the API
     * key from that map instead of from the panel settings.
     */
    enum class Environment {
        FANTASYTEST
    }

    /**
     * Holds the SDK instance that load creates or receives, and that instance keeps the Context
     * passed to load. Only load assigns it; while it is null, canTrack reports the client as not
     * initialized and drops every call.
     */
    @SuppressLint("StaticFieldLeak")
    private var client: com.amplitude.android.Amplitude? = null

    companion object {
        /**
         * Sits in the companion object, so every AnalyticsClient instance reads the same
         * environment-to-key mapping.
         */
        private val apiKeys: Map<Environment, String> = mapOf(
            Environment.FANTASYTEST to "YOUR_API_KEY"
        )
    }

    /**
     * Set only by load, from options.optOut, with null meaning false. It is read only by canTrack,
     * so opting out makes track, flush and identify return early without any message.
     */
    private var optedOut = false

    /**
     * Builds a PlayerErrorOccurredEvent from the error code, error message and the optional player
     * and video ids, then hands it to track. The event is dropped if canTrack fails.
     */
    fun videoPlayingErrored(
        playingErrorCode: String,
        playingErrorMessage: String,
        playerId: String?,
        playerVersion: String?,
        videoId: String?
    ) {
        track(
            PlayerErrorOccurredEvent(
                playingErrorCode,
                playingErrorMessage,
                playerId,
                playerVersion,
                videoId
            )
        )
    }

    /**
     * Despite its name, this sends a RecommendationPageViewedEvent built with no arguments;
     * nothing heartbeat-specific happens here.
     */
    fun sendHeartbeat() {
        track(RecommendationPageViewedEvent())
    }

    /**
     * All four arguments default to null, so a bare searchPageViewed() still sends an event, with
     * every property null.
     */
    fun searchPageViewed(
        query: String? = null,
        section: String? = null,
        source: String? = null,
        page: String? = null
    ) {
        track(SearchPageViewedEvent(query, section, source, page))
    }

    /**
     * The single exit point for events. options defaults to null and is passed to the SDK
     * unchanged.
     */
    open fun track(event: BaseEvent, options: EventOptions? = null) {
        // Drops the event when canTrack fails. Before load this prints one stderr line per dropped
        // event; when opted out it is silent.
        if (!canTrack()) return
        // Sends the event with the library's default callback.
        client?.let { it.track(event, options) }
    }

    /**
     * Only playbackTime, videoLength and playingQuality are required; the rest default to null.
     * Array arguments are passed to the event as given. Callers that use named arguments are
     * unaffected by the parameter order here.
     */
    fun videoPlayingStarted(
        playbackTime: Int,
        videoLength: Int,
        playingQuality: String,
        playerId: String? = null,
        playerVersion: String? = null,
        playerName: String? = null,
        streamType: String? = null,
        streamUrl: String? = null,
        cdn: String? = null,
        drmType: String? = null,
        drmProvider: String? = null,
        audioTracks: Array<String>? = null,
        subtitleTracks: Array<String>? = null,
        contentId: String? = null,
        contentTitle: String? = null,
        contentGenres: Array<String>? = null,
        contentCategories: String? = null,
        seriesTitle: String? = null,
        seriesId: String? = null,
        contentTags: Array<String>? = null,
        contentSeason: String? = null,
        contentEpisode: String? = null,
        contentType: String? = null,
        contentDuration: Double? = null,
        contentCast: Array<String>? = null,
        contentDirectors: Array<String>? = null,
        contentRating: String? = null,
        contentLanguage: String? = null,
        contentProvider: String? = null,
        isLive: Boolean? = null,
        isDrm: Boolean? = null,
        channelName: String? = null,
        channelId: String? = null,
        sessionId: String? = null,
        deviceId: String? = null
    ) {
        // Arguments go to the constructor by position, so the order here must match
        // VideoPlayingStartedEvent exactly. Swapping two String arguments would still compile but
        // would store values under the wrong properties.
        track(
            VideoPlayingStartedEvent(
                playbackTime,
                videoLength,
                playingQuality,
                playerId,
                playerVersion,
                playerName,
                streamType,
                streamUrl,
                cdn,
                drmType,
                drmProvider,
                audioTracks,
                subtitleTracks,
                contentId,
                contentTitle,
                contentGenres,
                contentCategories,
                seriesTitle,
                seriesId,
                contentTags,
                contentSeason,
                contentEpisode,
                contentType,
                contentDuration,
                contentCast,
                contentDirectors,
                contentRating,
                contentLanguage,
                contentProvider,
                isLive,
                isDrm,
                channelName,
                channelId,
                sessionId,
                deviceId
            )
        )
    }

    /**
     * Takes the same three required arguments as videoPlayingStarted. It has no playerName,
     * streamType, drmType, drmProvider, seriesTitle, seriesId or deviceId, and it lists streamUrl,
     * cdn and the content fields in a different order.
     */
    fun videoPlayingStopped(
        playbackTime: Int,
        videoLength: Int,
        playingQuality: String,
        playerId: String? = null,
        playerVersion: String? = null,
        audioTracks: Array<String>? = null,
        subtitleTracks: Array<String>? = null,
        streamUrl: String? = null,
        cdn: String? = null,
        contentGenres: Array<String>? = null,
        contentCategories: String? = null,
        contentTitle: String? = null,
        contentId: String? = null,
        contentTags: Array<String>? = null,
        contentSeason: String? = null,
        contentEpisode: String? = null,
        contentType: String? = null,
        contentDuration: Double? = null,
        contentCast: Array<String>? = null,
        contentDirectors: Array<String>? = null,
        contentRating: String? = null,
        contentLanguage: String? = null,
        contentProvider: String? = null,
        isLive: Boolean? = null,
        isDrm: Boolean? = null,
        channelName: String? = null,
        channelId: String? = null,
        sessionId: String? = null
    ) {
        // Positional, as in videoPlayingStarted. The order follows this method's own parameter
        // list, not the start event's.
        track(
            VideoPlayingStoppedEvent(
                playbackTime,
                videoLength,
                playingQuality,
                playerId,
                playerVersion,
                audioTracks,
                subtitleTracks,
                streamUrl,
                cdn,
                contentGenres,
                contentCategories,
                contentTitle,
                contentId,
                contentTags,
                contentSeason,
                contentEpisode,
                contentType,
                contentDuration,
                contentCast,
                contentDirectors,
                contentRating,
                contentLanguage,
                contentProvider,
                isLive,
                isDrm,
                channelName,
                channelId,
                sessionId
            )
        )
    }

    /**
     * All four page properties are optional and default to null, and the event goes out through
     * track even when every one is null.
     */
    fun watchHistoryPageViewed(
        pageType: String? = null,
        pageSource: String? = null,
        pageId: String? = null,
        pageName: String? = null
    ) {
        track(WatchHistoryPageViewedEvent(pageType, pageSource, pageId, pageName))
    }

    /**
     * requestStartTime and requestEndTime are both required and sent unchanged; no duration is
     * worked out from them here. adType is the only other required argument.
     */
    fun adVideoRequestResponded(
        requestStartTime: Double,
        requestEndTime: Double,
        adType: String,
        adId: String? = null,
        adTags: Array<String>? = null,
        adKeywords: Array<String>? = null,
        adCampaignTitle: String? = null,
        adCategory: String? = null,
        adAudiences: Array<String>? = null,
        adInsertionType: String? = null,
        adProvider: String? = null,
        adPublisher: String? = null,
        adCountries: Array<String>? = null,
        adNetwork: String? = null,
        adDeviceType: String? = null,
        adOs: String? = null,
        adDuration: Double? = null,
        adCategoriesExtra: Array<String>? = null,
        adBlockedCategories: Array<String>? = null,
        adCurrency: String? = null,
        adLanguage: String? = null,
        adTargetingId: String? = null,
        isSkippable: Boolean? = null,
        isMuted: Boolean? = null,
        sessionId: String? = null
    ) {
        track(
            AdVideoRequestRespondedEvent(
                requestStartTime,
                requestEndTime,
                adType,
                adId,
                adTags,
                adKeywords,
                adCampaignTitle,
                adCategory,
                adAudiences,
                adInsertionType,
                adProvider,
                adPublisher,
                adCountries,
                adNetwork,
                adDeviceType,
                adOs,
                adDuration,
                adCategoriesExtra,
                adBlockedCategories,
                adCurrency,
                adLanguage,
                adTargetingId,
                isSkippable,
                isMuted,
                sessionId
            )
        )
    }

    /**
     * Takes the same arguments as adVideoRequestResponded without the two request times. Both
     * methods give adType, the optional ad fields and sessionId in the same order.
     */
    fun adVideoRequestSent(
        adType: String,
        adId: String? = null,
        adTags: Array<String>? = null,
        adKeywords: Array<String>? = null,
        adCampaignTitle: String? = null,
        adCategory: String? = null,
        adAudiences: Array<String>? = null,
        adInsertionType: String? = null,
        adProvider: String? = null,
        adPublisher: String? = null,
        adCountries: Array<String>? = null,
        adNetwork: String? = null,
        adDeviceType: String? = null,
        adOs: String? = null,
        adDuration: Double? = null,
        adCategoriesExtra: Array<String>? = null,
        adBlockedCategories: Array<String>? = null,
        adCurrency: String? = null,
        adLanguage: String? = null,
        adTargetingId: String? = null,
        isSkippable: Boolean? = null,
        isMuted: Boolean? = null,
        sessionId: String? = null
    ) {
        track(
            AdVideoRequestSentEvent(
                adType,
                adId,
                adTags,
                adKeywords,
                adCampaignTitle,
                adCategory,
                adAudiences,
                adInsertionType,
                adProvider,
                adPublisher,
                adCountries,
                adNetwork,
                adDeviceType,
                adOs,
                adDuration,
                adCategoriesExtra,
                adBlockedCategories,
                adCurrency,
                adLanguage,
                adTargetingId,
                isSkippable,
                isMuted,
                sessionId
            )
        )
    }

    /**
     * Eight arguments are required here, including errorMessage. adDuration is a String here,
     * while both ad request methods take it as a Double?. adPosition is a required Double.
     */
    fun adVideoStopped(
        adCampaignTitle: String,
        adCategory: String,
        adDuration: String,
        adId: String,
        adInsertionType: String,
        adType: String,
        adPosition: Double,
        errorMessage: String,
        adProvider: String? = null,
        adCreativeId: String? = null,
        adCreativeName: String? = null,
        adAdvertiserId: String? = null,
        adBidPrice: Double? = null,
        adBidFloor: Double? = null,
        adCost: Double? = null,
        adAdvertiser: String? = null,
        adTags: Array<String>? = null,
        adKeywords: Array<String>? = null,
        adPublisher: String? = null,
        adPlacementId: String? = null,
        adAudiences: Array<String>? = null,
        adLineItem: String? = null,
        adSize: String? = null,
        adFormat: String? = null,
        adCountries: Array<String>? = null,
        adNetwork: String? = null,
        adDeviceType: String? = null,
        adOs: String? = null,
        adViewability: Double? = null,
        adCategoriesExtra: Array<String>? = null,
        adBlockedCategories: Array<String>? = null,
        adCurrency: String? = null,
        adLanguage: String? = null,
        adTargetingId: String? = null,
        isSkippable: Boolean? = null,
        isMuted: Boolean? = null,
        isFullscreen: Boolean? = null,
        sessionId: String? = null,
        deviceId: String? = null
    ) {
        track(
            AdVideoStoppedEvent(
                adCampaignTitle,
                adCategory,
                adDuration,
                adId,
                adInsertionType,
                adType,
                adPosition,
                errorMessage,
                adProvider,
                adCreativeId,
                adCreativeName,
                adAdvertiserId,
                adBidPrice,
                adBidFloor,
                adCost,
                adAdvertiser,
                adTags,
                adKeywords,
                adPublisher,
                adPlacementId,
                adAudiences,
                adLineItem,
                adSize,
                adFormat,
                adCountries,
                adNetwork,
                adDeviceType,
                adOs,
                adViewability,
                adCategoriesExtra,
                adBlockedCategories,
                adCurrency,
                adLanguage,
                adTargetingId,
                isSkippable,
                isMuted,
                isFullscreen,
                sessionId,
                deviceId
            )
        )
    }

    /**
     * channelId and channelName are required; the section, source, filter and session values
     * default to null.
     */
    fun channelPageViewed(
        channelId: String,
        channelName: String,
        channelSection: String? = null,
        channelSource: String? = null,
        channelFilter: String? = null,
        sessionId: String? = null
    ) {
        track(
            ChannelPageViewedEvent(
                channelId,
                channelName,
                channelSection,
                channelSource,
                channelFilter,
                sessionId
            )
        )
    }

    /**
     * Every argument is optional. Unlike videoPlayingStarted, contentCategories is an
     * Array<String> here, and the director is a single String named contentDirector.
     */
    fun contentDetailPageViewed(
        contentId: String? = null,
        contentTitle: String? = null,
        contentType: String? = null,
        contentCategory: String? = null,
        contentSubcategory: String? = null,
        contentSeason: String? = null,
        contentEpisode: String? = null,
        contentRating: String? = null,
        contentGenres: Array<String>? = null,
        contentTags: Array<String>? = null,
        contentLanguage: String? = null,
        contentProvider: String? = null,
        contentCast: Array<String>? = null,
        contentDirector: String? = null,
        contentSeriesId: String? = null,
        seriesTitle: String? = null,
        seriesTags: Array<String>? = null,
        channelId: String? = null,
        channelName: String? = null,
        channelLogo: String? = null,
        contentDuration: Double? = null,
        contentCategories: Array<String>? = null,
        contentKeywords: Array<String>? = null,
        sessionId: String? = null,
        deviceId: String? = null,
        pageUrl: String? = null,
        isLive: Boolean? = null,
        isDrm: Boolean? = null,
        cdn: String? = null,
        drmType: String? = null,
        streamUrl: String? = null,
        playerId: String? = null,
        playerVersion: String? = null
    ) {
        track(
            ContentDetailPageViewedEvent(
                contentId,
                contentTitle,
                contentType,
                contentCategory,
                contentSubcategory,
                contentSeason,
                contentEpisode,
                contentRating,
                contentGenres,
                contentTags,
                contentLanguage,
                contentProvider,
                contentCast,
                contentDirector,
                contentSeriesId,
                seriesTitle,
                seriesTags,
                channelId,
                channelName,
                channelLogo,
                contentDuration,
                contentCategories,
                contentKeywords,
                sessionId,
                deviceId,
                pageUrl,
                isLive,
                isDrm,
                cdn,
                drmType,
                streamUrl,
                playerId,
                playerVersion
            )
        )
    }

    /**
     * pageType is the only required argument. itemRank is a String, while itemScore, itemWeight,
     * itemPrice and itemDuration are Doubles.
     */
    fun contentItemClicked(
        pageType: String,
        itemId: String? = null,
        itemTags: Array<String>? = null,
        itemGenres: Array<String>? = null,
        itemTitle: String? = null,
        itemType: String? = null,
        itemCategories: Array<String>? = null,
        itemRank: String? = null,
        itemUrl: String? = null,
        itemSource: String? = null,
        itemLabels: Array<String>? = null,
        itemProvider: String? = null,
        itemLanguage: String? = null,
        itemRating: String? = null,
        itemDuration: Double? = null,
        itemCast: Array<String>? = null,
        itemDirectors: Array<String>? = null,
        itemSeason: String? = null,
        itemEpisode: String? = null,
        itemSeriesTitle: String? = null,
        itemSeriesTags: Array<String>? = null,
        itemPrice: Double? = null,
        isLive: Boolean? = null,
        isDrm: Boolean? = null,
        isFree: Boolean? = null,
        itemScore: Double? = null,
        channelId: String? = null,
        channelName: String? = null,
        sessionId: String? = null,
        itemWeight: Double? = null,
        deviceId: String? = null,
        pageUrl: String? = null,
        cdn: String? = null
    ) {
        track(
            ContentItemClickedEvent(
                pageType,
                itemId,
                itemTags,
                itemGenres,
                itemTitle,
                itemType,
                itemCategories,
                itemRank,
                itemUrl,
                itemSource,
                itemLabels,
                itemProvider,
                itemLanguage,
                itemRating,
                itemDuration,
                itemCast,
                itemDirectors,
                itemSeason,
                itemEpisode,
                itemSeriesTitle,
                itemSeriesTags,
                itemPrice,
                isLive,
                isDrm,
                isFree,
                itemScore,
                channelId,
                channelName,
                sessionId,
                itemWeight,
                deviceId,
                pageUrl,
                cdn
            )
        )
    }

    /**
     * No parameter has a default, so callers must pass every argument, even if only as null. The
     * method sends a ContentSectionImpressedEvent, not an event named for page views.
     */
    fun pageViewed(
        pageType: String,
        pageTags: Array<String>?,
        isPersonalized: Boolean?,
        pageSource: String?,
        pageId: String?,
        pageLoadTime: Double?,
        pageName: String?,
        pageCategory: String?
    ) {
        track(
            ContentSectionImpressedEvent(
                pageType,
                pageTags,
                isPersonalized,
                pageSource,
                pageId,
                pageLoadTime,
                pageName,
                pageCategory
            )
        )
    }

    /**
     * As with pageViewed, there are no defaults, so all twenty arguments must be given. The event
     * built is a FilteredResultShowedEvent.
     */
    fun pageViewedWithDetails(
        pageType: String,
        pageTitle: String?,
        pageSection: String?,
        pageSubsection: String?,
        pageUrl: String?,
        referrer: String?,
        pageCategory: String?,
        pageLanguage: String?,
        pageRegion: String?,
        pageTags: Array<String>?,
        pageKeywords: Array<String>?,
        pageLoadTime: Double?,
        userSegment: String?,
        experimentId: String?,
        variantId: String?,
        scrollDepth: Double?,
        sessionId: String?,
        deviceId: String?,
        featureFlags: Array<String>?,
        sessionDuration: Double?
    ) {
        track(
            FilteredResultShowedEvent(
                pageType,
                pageTitle,
                pageSection,
                pageSubsection,
                pageUrl,
                referrer,
                pageCategory,
                pageLanguage,
                pageRegion,
                pageTags,
                pageKeywords,
                pageLoadTime,
                userSegment,
                experimentId,
                variantId,
                scrollDepth,
                sessionId,
                deviceId,
                featureFlags,
                sessionDuration
            )
        )
    }

    /**
     * Asks the SDK to upload its queued events.
     */
    open fun flush() {
        // Skipped before load and while opted out, just as track is.
        if (!canTrack()) return
        client?.flush()
    }

    /**
     * All eleven arguments default to null, so homePageViewed() with no arguments is valid and
     * sends an event with empty properties.
     */
    fun homePageViewed(
        pageType: String? = null,
        pageSection: String? = null,
        pageSource: String? = null,
        userSegment: String? = null,
        sessionId: String? = null,
        deviceId: String? = null,
        pageUrl: String? = null,
        referrer: String? = null,
        campaignId: String? = null,
        experimentId: String? = null,
        variantId: String? = null
    ) {
        track(
            HomePageViewedEvent(
                pageType,
                pageSection,
                pageSource,
                userSegment,
                sessionId,
                deviceId,
                pageUrl,
                referrer,
                campaignId,
                experimentId,
                variantId
            )
        )
    }

    /**
     * Shared gate for track, flush and identify. It returns true only when load has set a client
     * and optedOut is false.
     */
    private fun canTrack(): Boolean {
        // The null check comes first, so before load the warning is printed whatever the opt-out
        // flag says.
        if (client == null) {
            // Printed on every blocked call, so ten events tracked before load give ten stderr
            // lines.
            System.err.println(
                "Ampli is not yet initialized. Have you called `ampli.load()` on app start?"
            )
            return false
        }
        // With a client present, only the opt-out flag decides, and no message is printed.
        return !optedOut
    }

    /**
     * The id is the first non-null of: userId, then event.userId, then options?.userId. If all three are
     * null, no id is set and the identify call still goes out.
     */
    open fun identify(userId: String?, event: MemberIdentifyEvent, options: EventOptions? = null) {
        // Gated like track, so before load or while opted out the identify call is not sent and
        // options is left unchanged.
        if (!canTrack()) return
        // When options is passed, eventOptions is that same instance, so userId is set on the
        // caller's object rather than on a copy.
        val eventOptions: com.amplitude.core.events.EventOptions = options ?: EventOptions()
        // For example, identify(null, event with userId "a", options with userId "b") resolves to
        // "a". The options' "b" is used only when both earlier values are null.
        val resolvedUserId = userId ?: event.userId ?: options?.userId
        // Only a non-null id is written, so a null result leaves eventOptions.userId as it was.
        if (resolvedUserId != null) {
            eventOptions.userId = resolvedUserId
        }
        // The payload comes from the event's getIdentifyPayload; this method adds only the
        // resolved user id through eventOptions.
        client?.identify(event.getIdentifyPayload(), eventOptions)
    }

    /**
     * Picks the client in this order: panel.instance if present; otherwise panel.client, or an
     * AmplitudeHolder built from the API key, wrapped in a new Amplitude. The API key is the
     * environment's key from apiKeys if an environment is given, else panel.apiKey.
     */
    open fun load(appContext: Context, options: AdPlayer) {
        // Runs before the already-initialized check, so calling load a second time still changes
        // the opt-out flag even though the rest of the call is ignored.
        optedOut = options.optOut ?: false
        // A second load keeps the first client and does not add InitPlugin again.
        if (client != null) {
            System.err.println(
                "Warning: Ampli is already initialized. ampli.load() should be called once at application start up."
            )
            return
        }

        val panelSettings = options.panel
        // Empty when there are no panel settings or they carry no apiKey.
        var apiKey = panelSettings?.apiKey ?: ""

        // A given environment overrides any panel apiKey.
        options.environment?.let { environment ->
            apiKey = apiKeys[environment].toString()
        }

        val panelInstance = panelSettings?.instance
        // A ready-made instance wins over every key, and the key check below is skipped for it.
        if (panelInstance != null) {
            client = panelInstance
        } else {
            // With no instance and no key, load returns with client still null. Tracking stays
            // blocked, and a later load can try again because the check above passes while client
            // is null.
            if (apiKey == "") {
                System.err.println(
                    "ampli.load() requires 'environment', 'client.apiKey', or 'client.instance'"
                )
                return
            }
            // A supplied panel client is used first. Only without one does load build an
            // AmplitudeHolder from the API key and the app context.
            val amplitude = panelSettings?.client
                ?: AmplitudeHolder(apiKey, appContext).amplitude
            client = com.amplitude.android.Amplitude(amplitude)
        }

        // Fall back to the default plan when the configuration has none.
        if (client?.configuration?.plan == null) {
            // Runs for a supplied instance as well as a newly built client.
            client?.configuration?.plan = AmplitudeDefaults.defaultPlan()
        }
        // Added once per client, after the plan is set, on both the instance path and the
        // built-client path.
        client?.add(InitPlugin())
    }

    /**
     * All four arguments are optional, and the event sent is a FavoritePageViewedEvent.
     */
    fun myFavoritePageViewed(
        pageType: String? = null,
        pageSection: String? = null,
        pageSource: String? = null,
        sessionId: String? = null
    ) {
        track(FavoritePageViewedEvent(pageType, pageSection, pageSource, sessionId))
    }

    /**
     * playbackTime, videoLength, controlType and interactionType are required. contentCategories
     * is an array here but a single String in the two video playing methods.
     */
    fun playerControlClicked(
        playbackTime: Int,
        videoLength: Int,
        controlType: String,
        interactionType: String,
        playerId: String? = null,
        contentGenres: Array<String>? = null,
        contentCategories: Array<String>? = null,
        contentTitle: String? = null,
        contentId: String? = null,
        contentTags: Array<String>? = null,
        channelName: String? = null,
        channelId: String? = null,
        seriesTitle: String? = null,
        seriesTags: Array<String>? = null,
        contentSeason: String? = null,
        contentEpisode: String? = null,
        contentType: String? = null,
        contentDuration: Double? = null,
        contentCast: Array<String>? = null,
        contentDirectors: Array<String>? = null,
        contentRating: String? = null,
        contentLanguage: String? = null,
        contentProvider: String? = null,
        isLive: Boolean? = null,
        isDrm: Boolean? = null,
        cdn: String? = null,
        drmType: String? = null,
        streamUrl: String? = null
    ) {
        track(
            PlayerControlClickedEvent(
                playbackTime,
                videoLength,
                controlType,
                interactionType,
                playerId,
                contentGenres,
                contentCategories,
                contentTitle,
                contentId,
                contentTags,
                channelName,
                channelId,
                seriesTitle,
                seriesTags,
                contentSeason,
                contentEpisode,
                contentType,
                contentDuration,
                contentCast,
                contentDirectors,
                contentRating,
                contentLanguage,
                contentProvider,
                isLive,
                isDrm,
                cdn,
                drmType,
                streamUrl
            )
        )
    }

    /**
     * channelId and channelName are required, as in channelPageViewed. The four filter fields
     * default to null, and the event built is a FilterPageViewedEvent.
     */
    fun filterPageViewed(
        channelId: String,
        channelName: String,
        filterName: String? = null,
        filterValue: String? = null,
        filterSection: String? = null,
        filterSource: String? = null
    ) {
        track(
            FilterPageViewedEvent(
                channelId,
                channelName,
                filterName,
                filterValue,
                filterSection,
                filterSource
            )
        )
    }

}

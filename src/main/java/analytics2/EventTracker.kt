/*
 * Turns screen, playback, ad, click and member-status moments into analytics calls on the tracker
 * that AmplitudeDefaults.tracker() returns. It calls tracker() anew on every report instead of
 * holding a reference, so the class keeps no state of its own. The first group of methods copies
 * its arguments by name into one tracker method each. The content-detail, ad, playback, error and
 * session-end reports then call flush on that tracker straight away; the page, channel and
 * heartbeat reports do not. The later group builds the typed events of app.analytics3 and sends
 * them through the private track helper, while the companion object holds pure helpers for
 * whole-second and percent arithmetic and for matching ad breaks, status texts and label keys.
 */
package analytics2

import analytics3.AmplitudeDefaults
import app.analytics3.MemberIdentifyEvent
import app.analytics3.ContentItemClickedEvent
import app.analytics3.ContentSectionImpressedEvent
import app.analytics3.FilteredResultShowedEvent

import ad.preroll.AdBreak

import app.model2.UserProfile

/**
 * Has no fields, so any number of instances may be created and they all behave alike; every report
 * reaches the tracker looked up at the moment of the call.
 */
class EventTracker {

    /**
     * Only pageType is required, so a caller names just the fields it has. Each argument, nulls
     * included, is forwarded unchanged in a single tracker call, and nothing is flushed. A call
     * that passes only pageType resolves here or to sendPageView, because the typed overloads
     * further down have no defaults and need more arguments.
     */
    fun reportPageView(
        pageType: String,
        pageSection: String? = null,
        pageGenres: Array<String>? = null,
        pageChannels: Array<String>? = null,
        pageId: String? = null,
        pageTitle: String? = null,
        pageCast: Array<String>? = null,
        pageRating: String? = null,
        pageStartYear: String? = null,
        pageEpisodeId: String? = null,
        pageTags: Array<String>? = null,
        pageSubtitle: String? = null,
        pageLanguage: String? = null,
        pageRegion: String? = null,
        pageDuration: Double? = null,
        pageItems: Array<String>? = null,
        pageUrls: Array<String>? = null,
        pageSource: String? = null,
        pageVariant: String? = null,
        pageSegments: Array<String>? = null,
        pageRank: Double? = null,
        pageSubscribed: Boolean? = null,
        pageFree: Boolean? = null,
        pageLive: Boolean? = null,
        pageProgress: Double? = null,
        pageSeries: String? = null,
        pageSeason: String? = null,
        pageEpisode: String? = null,
        pageViews: Double? = null,
        pageStatus: String? = null,
        pageRoute: String? = null,
        pageReferrer: String? = null,
    ) {
        AmplitudeDefaults.tracker().contentItemClicked(
            pageType = pageType,
            pageSection = pageSection,
            pageGenres = pageGenres,
            pageChannels = pageChannels,
            pageId = pageId,
            pageTitle = pageTitle,
            pageCast = pageCast,
            pageRating = pageRating,
            pageStartYear = pageStartYear,
            pageEpisodeId = pageEpisodeId,
            pageTags = pageTags,
            pageSubtitle = pageSubtitle,
            pageLanguage = pageLanguage,
            pageRegion = pageRegion,
            pageDuration = pageDuration,
            pageItems = pageItems,
            pageUrls = pageUrls,
            pageSource = pageSource,
            pageVariant = pageVariant,
            pageSegments = pageSegments,
            pageRank = pageRank,
            pageSubscribed = pageSubscribed,
            pageFree = pageFree,
            pageLive = pageLive,
            pageProgress = pageProgress,
            pageSeries = pageSeries,
            pageSeason = pageSeason,
            pageEpisode = pageEpisode,
            pageViews = pageViews,
            pageStatus = pageStatus,
            pageRoute = pageRoute,
            pageReferrer = pageReferrer,
        )
    }

    /**
     * A slimmer page view with eight fields, all but pageType defaulting to null, passed through
     * without a flush. A call with pageType alone lands on this overload, because the other
     * sendPageView overloads require five or six arguments.
     */
    fun sendPageView(
        pageType: String,
        pageGenres: Array<String>? = null,
        pageSubscribed: Boolean? = null,
        pageId: String? = null,
        pageTitle: String? = null,
        pageDuration: Double? = null,
        pageSource: String? = null,
        pageVariant: String? = null,
    ) {
        AmplitudeDefaults.tracker().pageViewed(
            pageType = pageType,
            pageGenres = pageGenres,
            pageSubscribed = pageSubscribed,
            pageId = pageId,
            pageTitle = pageTitle,
            pageDuration = pageDuration,
            pageSource = pageSource,
            pageVariant = pageVariant,
        )
    }

    /**
     * The detailed page view takes twenty fields, all optional but pageType. Here pageRating is a
     * Double and pageCast a single String, unlike reportPageView's String rating and cast array,
     * so callers convert or join the values before choosing this method.
     */
    fun sendPageDetails(
        pageType: String,
        pageSection: String? = null,
        pageSource: String? = null,
        pageVariant: String? = null,
        pageId: String? = null,
        pageTitle: String? = null,
        pageSubtitle: String? = null,
        pageLanguage: String? = null,
        pageRegion: String? = null,
        pageGenres: Array<String>? = null,
        pageChannels: Array<String>? = null,
        pageRating: Double? = null,
        pageStartYear: String? = null,
        pageEndYear: String? = null,
        pageMood: String? = null,
        pageDuration: Double? = null,
        pageCast: String? = null,
        pageDirector: String? = null,
        pageTags: Array<String>? = null,
        pageProgress: Double? = null,
    ) {
        AmplitudeDefaults.tracker().pageViewedWithDetails(
            pageType = pageType,
            pageSection = pageSection,
            pageSource = pageSource,
            pageVariant = pageVariant,
            pageId = pageId,
            pageTitle = pageTitle,
            pageSubtitle = pageSubtitle,
            pageLanguage = pageLanguage,
            pageRegion = pageRegion,
            pageGenres = pageGenres,
            pageChannels = pageChannels,
            pageRating = pageRating,
            pageStartYear = pageStartYear,
            pageEndYear = pageEndYear,
            pageMood = pageMood,
            pageDuration = pageDuration,
            pageCast = pageCast,
            pageDirector = pageDirector,
            pageTags = pageTags,
            pageProgress = pageProgress,
        )
    }

    /**
     * Every argument is required and non-null, so callers must settle blanks themselves, as the
     * page-names overload below does with orEmpty. The fields go out in one tracker call, followed
     * by a flush.
     */
    fun reportContentView(
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRating: String,
        contentStartYear: String,
        episodeName: String,
        episodeNumber: String,
        isTrial: Boolean,
    ) {
        AmplitudeDefaults.tracker().contentDetailPageViewed(
            contentActors = contentCast,
            contentCuratedCategories = contentChannels,
            contentEpisodeIds = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentName = contentName,
            contentRatingCode = contentRating,
            contentStartYear = contentStartYear,
            titleEpNumber = episodeName,
            videoEpisode = episodeNumber,
            isTrial = isTrial,
        )
        // Asks the tracker to flush once the event is queued, the same closing step that each ad,
        // playback and error report below takes.
        AmplitudeDefaults.tracker().flush()
    }

    /**
     * The content page's own names for reportContentView's fields, in the same order. The
     * optional texts go out as empty strings.
     */
    @JvmName("reportContentViewByPageNames")
    fun reportContentView(
        category: Array<String>,
        genre: Array<String>,
        section: String? = null,
        tags: Array<String>,
        sourceId: String,
        sourceName: String,
        sourcePosition: String,
        prePage: String,
        preSource: String? = null,
        source: String? = null,
        itemSubType: Boolean,
    ) = reportContentView(
        contentCast = category,
        contentChannels = genre,
        contentEpisodeId = section.orEmpty(),
        contentGenres = tags,
        contentId = sourceId,
        contentName = sourceName,
        contentRating = sourcePosition,
        contentStartYear = prePage,
        episodeName = preSource.orEmpty(),
        episodeNumber = source.orEmpty(),
        isTrial = itemSubType,
    )

    /**
     * All sixteen arguments are required, so the content's details must be at hand before an ad
     * starts. The ad numbers and the full content context go out in one tracker call, which is
     * then flushed.
     */
    fun reportAdStart(
        videoPosition: Double,
        videoDuration: Double,
        adType: String,
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRating: String,
        contentStartYear: String,
        contentDuration: Double,
        episodeName: String,
        episodeNumber: String,
        isTrial: Boolean,
        isTrialWatch: Boolean,
    ) {
        AmplitudeDefaults.tracker().adVideoRequestResponded(
            adPosition = videoPosition,
            adWaterfallSize = videoDuration,
            adInsertionType = adType,
            contentActors = contentCast,
            contentCuratedCategories = contentChannels,
            contentEpisodeIds = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentName = contentName,
            contentRatingCode = contentRating,
            contentStartYear = contentStartYear,
            contentDuration = contentDuration,
            titleEpNumber = episodeName,
            videoEpisode = episodeNumber,
            hasSkippedAd = isTrial,
            skippedAd = isTrialWatch,
        )
        AmplitudeDefaults.tracker().flush()
    }

    /**
     * Takes the same content fields as reportAdStart, without videoPosition and videoDuration and
     * with adDuration in place of contentDuration, then flushes.
     */
    fun reportAdEnd(
        adType: String,
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        contentRating: String,
        contentStartYear: String,
        adDuration: Double,
        episodeName: String,
        episodeNumber: String,
        isTrial: Boolean,
        isTrialWatch: Boolean,
    ) {
        AmplitudeDefaults.tracker().adVideoRequestSent(
            adInsertionType = adType,
            contentActors = contentCast,
            contentCuratedCategories = contentChannels,
            contentEpisodeIds = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentName = contentName,
            contentRatingCode = contentRating,
            contentStartYear = contentStartYear,
            contentDuration = adDuration,
            titleEpNumber = episodeName,
            videoEpisode = episodeNumber,
            hasSkippedAd = isTrial,
            skippedAd = isTrialWatch,
        )
        AmplitudeDefaults.tracker().flush()
    }

    /**
     * There are twenty-nine parameters. The first ten are non-null, and the rest are nullable but
     * have no defaults, so every Kotlin caller must still pass each one, null where the value is
     * unknown. They are sent in one tracker call and flushed.
     */
    fun reportAdClick(
        actionTrigger: String,
        adCampaignTitle: String,
        adCategory: String,
        adDestinationUrl: String,
        adDuration: String,
        adId: String,
        adInsertionType: String,
        adType: String,
        adWaterfallPosition: Double,
        errorMessage: String,
        contentActors: String?,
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
        hasSkippedAd: Boolean?,
        isOtherCampaign: Boolean?,
        isTrialWatch: String?,
    ) {
        AmplitudeDefaults.tracker().adVideoStopped(
            adCampaignTitle = adCampaignTitle,
            adCategory = adCategory,
            adDuration = adDuration,
            adId = adId,
            adInsertionType = adInsertionType,
            adType = adType,
            adWaterfallPosition = adWaterfallPosition,
            adWaterfallSize = errorMessage,
            adActionTrigger = actionTrigger,
            contentActors = contentActors,
            adDestinationUrl = adDestinationUrl,
            contentCastIds = contentCastIds,
            contentCuratedCategoryIds = contentCuratedCategoryIds,
            contentDirectorIds = contentDirectorIds,
            contentDirectors = contentDirectors,
            contentEpisodeIds = contentEpisodeIds,
            contentErrorMessage = contentErrorMessage,
            contentGenres = contentGenres,
            contentGenreIds = contentGenreIds,
            contentId = contentId,
            contentName = contentName,
            contentOwner = contentOwner,
            contentPlayerPosition = contentPlayerPosition,
            contentProviders = contentProviders,
            contentProvidersIds = contentProvidersIds,
            contentTags = contentTags,
            adsProvider = hasSkippedAd,
            fullCampaignTitle = isOtherCampaign,
            isTrialWatch = isTrialWatch,
        )
        AmplitudeDefaults.tracker().flush()
    }

    /**
     * Sends one argument-less event and does not flush.
     */
    fun reportSessionStart() {
        AmplitudeDefaults.tracker().myFavoritePageViewed()
    }

    /**
     * Unlike reportSessionStart, this flushes straight after its event.
     */
    fun reportSessionEnd() {
        AmplitudeDefaults.tracker().homePageViewed()
        AmplitudeDefaults.tracker().flush()
    }

    /**
     * The channel id and name go out under the same parameter names, without a flush.
     */
    fun reportChannelView(channelId: String, channelName: String) {
        AmplitudeDefaults.tracker().channelPageViewed(
            channelId = channelId,
            channelName = channelName,
        )
    }

    fun reportChannelChange(channelId: String, channelName: String) {
        AmplitudeDefaults.tracker().filterPageViewed(
            category = channelId,
            categoryName = channelName,
        )
    }

    /**
     * reportBufferState delegates here, so any change to this method changes both reports.
     */
    fun reportWatchHistoryOpened() {
        AmplitudeDefaults.tracker().watchHistoryPageViewed()
    }

    /** The watch-record page's screenVisible reports under this name: the same page view. */
    fun reportBufferState() = reportWatchHistoryOpened()

    /**
     * Identifies the current member to the tracker. A signed-in profile sends its id both as the
     * user id and inside the event, together with a vip or free label.
     */
    fun reportUserStatus(user: UserProfile?) {
        // A null profile still produces an identify call, with a null userId, an empty
        // chocomemberId and the guest label.
        if (user == null) {
            AmplitudeDefaults.tracker().identify(
                userId = null,
                event = MemberIdentifyEvent(chocomemberId = "", membership = "guest"),
            )
        } else {
            // Only the two labels are possible for a signed-in user, decided solely by isVip.
            val authStatus = if (user.isVip) "vip" else "free"
            // user.id fills both userId and chocomemberId, so for a signed-in member the two
            // values always match.
            AmplitudeDefaults.tracker().identify(
                userId = user.id,
                event = MemberIdentifyEvent(chocomemberId = user.id, membership = authStatus),
            )
        }
    }

    /**
     * All five arguments are required Strings. The error code and message travel with the
     * content's id, name and episode, and the event is then flushed.
     */
    fun reportPlaybackError(
        contentId: String,
        contentName: String,
        episodeNumber: String,
        playingErrorCode: String,
        playingErrorMessage: String,
    ) {
        AmplitudeDefaults.tracker().videoPlayingErrored(
            error = playingErrorCode,
            errorContext = playingErrorMessage,
            id = contentId,
            title = contentName,
            videoEpisode = episodeNumber,
        )
        AmplitudeDefaults.tracker().flush()
    }

    /**
     * videoProgress and videoPosition are Ints while videoDuration is a Double, so callers convert
     * before calling. contentProvider is the only nullable argument. The event is flushed
     * afterwards.
     */
    fun reportPlaybackAction(
        actionTrigger: String,
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        videoProgress: Int,
        contentRating: String,
        contentStartYear: String,
        videoPosition: Int,
        videoDuration: Double,
        episodeName: String,
        episodeNumber: String,
        isTrial: Boolean,
        isTrialWatch: Boolean,
        playingQuality: String,
        contentProvider: String?,
        serviceZone: String,
    ) {
        AmplitudeDefaults.tracker().videoPlayingStopped(
            videoProgress = videoProgress,
            contentDuration = videoPosition,
            playingQuality = playingQuality,
            contentActionTrigger = actionTrigger,
            contentActors = contentCast,
            contentCuratedCategories = contentChannels,
            contentEpisodeIds = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentName = contentName,
            contentRatingCode = contentRating,
            contentStartYear = contentStartYear,
            serviceId = videoDuration,
            titleEpNumber = episodeName,
            videoEpisode = episodeNumber,
            hasSkippedAd = isTrial,
            isTrialWatch = isTrialWatch,
            videoProvider = contentProvider,
            contentProviderService = serviceZone,
        )
        AmplitudeDefaults.tracker().flush()
    }

    /**
     * Carries the same content context as reportPlaybackAction, plus the control and interaction
     * types. Here serviceZone comes before contentProvider, the reverse of the two neighbouring
     * playback reports, so positional callers must follow this order. Flushes afterwards.
     */
    fun reportControlInteraction(
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        videoProgress: Int,
        contentRating: String,
        contentStartYear: String,
        videoPosition: Int,
        videoDuration: Double,
        controlType: String,
        episodeName: String,
        episodeNumber: String,
        interactionType: String,
        isTrial: Boolean,
        isTrialWatch: Boolean,
        serviceZone: String,
        contentProvider: String?,
    ) {
        AmplitudeDefaults.tracker().playerControlClicked(
            videoProgress = videoProgress,
            contentDuration = videoPosition,
            action = controlType,
            contentActionTrigger = interactionType,
            contentActors = contentCast,
            contentCuratedCategories = contentChannels,
            contentEpisodeIds = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentName = contentName,
            contentRatingCode = contentRating,
            contentStartYear = contentStartYear,
            serviceId = videoDuration,
            titleEpNumber = episodeName,
            videoEpisode = episodeNumber,
            hasSkippedAd = isTrial,
            isTrialWatch = isTrialWatch,
            contentProviderService = serviceZone,
            videoProvider = contentProvider,
        )
        AmplitudeDefaults.tracker().flush()
    }

    /**
     * Takes the same parameters as reportPlaybackAction, in the same order, except that there is
     * no actionTrigger. Flushes afterwards.
     */
    fun reportPlaybackQuality(
        contentCast: Array<String>,
        contentChannels: Array<String>,
        contentEpisodeId: String,
        contentGenres: Array<String>,
        contentId: String,
        contentName: String,
        videoProgress: Int,
        contentRating: String,
        contentStartYear: String,
        videoPosition: Int,
        videoDuration: Double,
        episodeName: String,
        episodeNumber: String,
        isTrial: Boolean,
        isTrialWatch: Boolean,
        playingQuality: String,
        contentProvider: String?,
        serviceZone: String,
    ) {
        AmplitudeDefaults.tracker().videoPlayingStarted(
            videoProgress = videoProgress,
            contentDuration = videoPosition,
            playingQuality = playingQuality,
            contentActors = contentCast,
            contentCuratedCategories = contentChannels,
            contentEpisodeIds = contentEpisodeId,
            contentGenres = contentGenres,
            contentId = contentId,
            contentName = contentName,
            contentRatingCode = contentRating,
            contentStartYear = contentStartYear,
            serviceId = videoDuration,
            titleEpNumber = episodeName,
            videoEpisode = episodeNumber,
            hasSkippedAd = isTrial,
            isTrialWatch = isTrialWatch,
            videoProvider = contentProvider,
            contentProviderService = serviceZone,
        )
        AmplitudeDefaults.tracker().flush()
    }

    fun reportHeartbeat() {
        AmplitudeDefaults.tracker().searchPageViewed()
    }

    fun flush() {
        AmplitudeDefaults.tracker().sendHeartbeat()
    }

    /**
     * The members below send the typed events of app.analytics3 straight through the app's one
     * AnalyticsClient (the client under AmplitudeDefaults.tracker()), so they are dropped the same
     * way before load or while opted out. In every click, the caller's one label flag goes to
     * is_content_in_schedule and the drama's own flag to is_svod.
     */
    private fun track(event: com.amplitude.android.events.BaseEvent) {
        // Written with its full package because the imported AmplitudeDefaults name refers to
        // analytics3.AmplitudeDefaults, not the app.analytics3 one.
        app.analytics3.AmplitudeDefaults.tracker().track(event)
    }

    /**
     * Callers collect titles that may be null; the list is passed on as it is (a null entry is
     * sent as null), the same array under the event's element type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Array<String?>?.asNameList(): Array<String>? = this as Array<String>?

    /** A channel placement seen: one Content Section Impressed, field for field. */
    fun reportChannelImpression(
        pageType: String,
        contentNameList: Array<String>?,
        isPlacementAutoGenerated: Boolean?,
        contentRatingPosition: Double?,
        authorizationInfo: String?,
        placementLocation: String?,
    ) {
        // None of the typed-event methods flushes; each builds one event, hands it to track and
        // returns.
        track(
            ContentSectionImpressedEvent(
                pageType = pageType,
                contentNameList = contentNameList,
                isPlacementAutoGenerated = isPlacementAutoGenerated,
                placementIndex = contentRatingPosition,
                placementTitle = authorizationInfo,
                placementType = placementLocation,
            )
        )
    }

    /** A home placement seen: the same Content Section Impressed as reportChannelImpression. */
    fun sendPageView(
        scene: String,
        selected_drama_list: Array<String>?,
        auto_generated_content_and_list: Boolean?,
        index: Double?,
        placement_category: String?,
        placement_type: String?,
    ) {
        // The compiler picks this sendPageView overload for six arguments whose list is an
        // Array<String>?. The five-argument overload below takes an Array<String?>? instead.
        track(
            ContentSectionImpressedEvent(
                pageType = scene,
                contentNameList = selected_drama_list,
                isPlacementAutoGenerated = auto_generated_content_and_list,
                placementIndex = index,
                placementTitle = placement_category,
                placementType = placement_type,
            )
        )
    }

    /** The content page's recommendation section seen: Content Section Impressed. */
    fun sendPageView(
        category: String,
        section: Array<String?>?,
        signInStatus: Boolean?,
        sourceId: String?,
        sourceName: String?,
    ) {
        // placementIndex is not passed, so the event's own default for that field applies. The
        // list may hold null titles and goes through asNameList to fit the event's Array<String>
        // field.
        track(
            ContentSectionImpressedEvent(
                pageType = category,
                contentNameList = section.asNameList(),
                isPlacementAutoGenerated = signInStatus,
                placementTitle = sourceId,
                placementType = sourceName,
            )
        )
    }

    /** The recommendation page's list seen: Content Section Impressed. */
    fun reportRecommendationImpression(
        pageUri: String,
        items: Array<String?>?,
        itemsHasThumb: Boolean?,
        title: String?,
        from: String?,
    ) {
        // Built like the content-page section call above: there is no placement index, and the
        // list passes through asNameList unchanged.
        track(
            ContentSectionImpressedEvent(
                pageType = pageUri,
                contentNameList = items.asNameList(),
                isPlacementAutoGenerated = itemsHasThumb,
                placementTitle = title,
                placementType = from,
            )
        )
    }

    /** An item of a channel placement clicked: Content Item Clicked. */
    fun reportChannelClick(
        pageType: String,
        dramaId: String? = null,
        dramaName: String? = null,
        authorizationInfo: String? = null,
        contentRatingAge: String? = null,
        owned: Boolean? = null,
        isFullSeries: Boolean? = null,
        index: Double? = null,
        contentRatingPosition: Double? = null,
        placementLocation: String? = null,
    ) {
        // Every parameter after pageType defaults to null, so a caller names only what it knows.
        // Event fields this call leaves out, such as the filter list and pageUrl, take the event's
        // defaults.
        track(
            ContentItemClickedEvent(
                pageType = pageType,
                contentId = dramaId,
                contentName = dramaName,
                contentRating = contentRatingAge,
                isContentInSchedule = owned,
                isSvod = isFullSeries,
                itemIndex = index,
                placementIndex = contentRatingPosition,
                placementTitle = authorizationInfo,
                placementType = placementLocation,
            )
        )
    }

    /** An item of a home placement clicked: Content Item Clicked, as reportChannelClick. */
    fun reportPageView(
        scene: String,
        selected_drama_id: String?,
        selected_drama_name: String?,
        age: String? = null,
        has_adult_label: Boolean? = null,
        is_last_episode: Boolean? = null,
        selected_video_duration: Double? = null,
        position: Double?,
        index: Double?,
        placement_category: String?,
        placement_type: String?,
    ) {
        // The four defaulted parameters sit before required ones, so a caller that skips them must
        // name position, index and the placement pair. This is the only click report that fills
        // contentTotalDurationSec.
        track(
            ContentItemClickedEvent(
                pageType = scene,
                contentId = selected_drama_id,
                contentName = selected_drama_name,
                contentRating = age,
                contentTotalDurationSec = selected_video_duration,
                isContentInSchedule = has_adult_label,
                isSvod = is_last_episode,
                itemIndex = position,
                placementIndex = index,
                placementTitle = placement_category,
                placementType = placement_type,
            )
        )
    }

    /** A search result clicked: Content Item Clicked. */
    fun reportPageView(
        pageName: String,
        title: String?,
        dramaId: String?,
        isAdult: Boolean?,
        isProgramType: Boolean?,
        rank: Double?,
    ) {
        // No rating or placement fields are sent, so they take the event's defaults; rank becomes
        // the item index.
        track(
            ContentItemClickedEvent(
                pageType = pageName,
                contentId = dramaId,
                contentName = title,
                isContentInSchedule = isAdult,
                isSvod = isProgramType,
                itemIndex = rank,
            )
        )
    }

    /**
     * A recommendation clicked: Content Item Clicked. viewsStr goes where reportContentView's
     * callers put the same value, content_rating.
     */
    fun reportPageView(
        pageUri: String,
        dramaId: String?,
        dramaName: String?,
        viewsStr: String?,
        hasHoverInfo: Boolean?,
        recommendationIndex: Double?,
    ) {
        // isSvod and the placement fields are not set here, so the event's defaults apply to them.
        track(
            ContentItemClickedEvent(
                pageType = pageUri,
                contentId = dramaId,
                contentName = dramaName,
                contentRating = viewsStr,
                isContentInSchedule = hasHoverInfo,
                itemIndex = recommendationIndex,
            )
        )
    }

    /** A recommendation on the content page clicked: Content Item Clicked. */
    fun reportPageView(
        category: String,
        dbRecommendId: String?,
        dbRecommendName: String?,
        dbCategoryName: Boolean?,
        isVIP: Boolean?,
        entryPosition: Double?,
        sourceName: String?,
        section: String?,
    ) {
        // sourceName and section fill the placement title and type. No rating or duration is sent.
        track(
            ContentItemClickedEvent(
                pageType = category,
                contentId = dbRecommendId,
                contentName = dbRecommendName,
                isContentInSchedule = dbCategoryName,
                isSvod = isVIP,
                itemIndex = entryPosition,
                placementTitle = sourceName,
                placementType = section,
            )
        )
    }

    /** A filter result shown: Filtered Result Showed, field for field. */
    fun reportPageView(
        screenName: String,
        filters: Array<String>?,
        filtersLength: Double?,
        returnRowCount: Double?,
    ) {
        // This is the only method that builds FilteredResultShowedEvent. The filter list and both
        // counts pass through unchanged, nulls included.
        track(
            FilteredResultShowedEvent(
                pageType = screenName,
                filter = filters,
                filterCount = filtersLength,
                resultCount = returnRowCount,
            )
        )
    }

    /** A filter result clicked: Content Item Clicked. */
    fun reportContentClick(
        screenName: String,
        contentId: String?,
        contentName: String?,
        filters: Array<String>?,
        filtersLength: Double?,
        isAduld: Boolean?,
        isVip: Boolean?,
        positionIndex: Double?,
    ) {
        // This is the only click report that carries the filter list and count, so filter context
        // reaches Content Item Clicked only through this method.
        track(
            ContentItemClickedEvent(
                pageType = screenName,
                contentId = contentId,
                contentName = contentName,
                filter = filters,
                filterCount = filtersLength,
                isContentInSchedule = isAduld,
                isSvod = isVip,
                itemIndex = positionIndex,
            )
        )
    }

    /** A favorite clicked: Content Item Clicked; the thumbnail url goes to page_url. */
    fun reportFavoriteClick(
        drama_id: String?,
        banner_url: String?,
        with_ads: Boolean?,
        is_abroad: Boolean?,
        where: String,
        position: Double?,
    ) {
        // No content name or placement fields are sent. where, the one non-null parameter,
        // supplies the page type.
        track(
            ContentItemClickedEvent(
                pageType = where,
                contentId = drama_id,
                pageUrl = banner_url,
                isContentInSchedule = with_ads,
                isSvod = is_abroad,
                itemIndex = position,
            )
        )
    }

    companion object {
        /**
         * Returns a whole-number percent, truncated: percentOf(2, 3) gives 200 / 3 = 66. The Long
         * product keeps watched * 100 from overflowing Int once watched passes about 21 million. A
         * completed of zero or less returns 0 instead of dividing. watched above completed is not
         * capped, so percentOf(3, 2) gives 150.
         */
        fun percentOf(watched: Int, completed: Int): Int {
            return if (completed > 0) (watched.toLong() * 100 / completed).toInt() else 0
        }

        // Position in whole seconds, capped at the duration when the duration is known.
        fun calcProgressSeconds(contentPlayerPosition: Long, videoDuration: Long): Int {
            // A duration of zero or less becomes 0 here, which the branch below reads as unknown
            // and skips the cap. For example, calcProgressSeconds(125_500, 120_000) gives a
            // duration of 120 and a position of 125, and returns 120; with videoDuration 0 the
            // same call returns 125.
            val duration = videoDuration.toSeconds()
            // floorDiv rounds toward negative infinity, so -500 ms becomes -1 before the floor at
            // zero lifts it to 0. 59_999 ms gives 59, since the value is never rounded up.
            val position = contentPlayerPosition.floorDiv(1_000L).coerceAtLeast(0L).toInt()
            return if (duration > 0) {
                position.coerceAtMost(duration)
            } else {
                position
            }
        }

        /**
         * Non-positive milliseconds give 0, and positive ones are floored, so 1_999 becomes 1.
         * Because this extension is declared inside the companion, it can only be called where the
         * companion's members are in scope.
         */
        fun Long.toSeconds(): Int = if (this > 0) {
            floorDiv(1_000L).toInt()
        } else {
            0
        }

        /** Long.toSeconds for callers that pass the milliseconds as an argument. */
        fun millisToSeconds(millis: Long): Int = millis.toSeconds()

        /**
         * Only the pre-roll and mid-roll break types get a name. Any other AdBreak subtype maps to
         * an empty string, so callers cannot tell those types apart by this value.
         */
        fun toAdPosition(priorityType: AdBreak): String {
            return when (priorityType) {
                is AdBreak.PreRollBreak -> "pre_roll"
                is AdBreak.MidRollBreak -> "mid_roll"
                else -> ""
            }
        }

        /**
         * Matches only the two exact status texts listed; null, blank, padded or any other text
         * gives false.
         */
        fun isOngoingStatus(value: String?): Boolean {
            return when (value) {
                "跟播中", "連載中" -> true
                else -> false
            }
        }

        // Label keys as they stand in the drama label config; a label's text is its key.
        private const val LABEL_ADULT = "ADULT"
        /**
         * Each key is compared with plain == in the matchers below, so changing a value here
         * changes exactly which input they accept.
         */
        private const val LABEL_AD = "AD"
        private const val LABEL_VIP = "VIP"
        private const val LABEL_WAITING = "WAITING"

        /** Exact, case-sensitive match, as isOngoingStatus. Null is never an adult label. */
        fun isAdultLabel(key: String?): Boolean = key == LABEL_ADULT

        /** True only for the label that marks content played with ads. */
        fun isAdLabel(key: String?): Boolean = key == LABEL_AD

        /** The VIP label, the same key LabelColorConfig leaves out for VIP members. */
        fun isPremiumLabel(key: String?): Boolean = key == LABEL_VIP

        /** A waiting label counts only with the exact key; a blank or other type does not. */
        fun isValidWaitingLabel(type: String?): Boolean = type == LABEL_WAITING
    }
}

package analytics2

import analytics3.AmplitudeDefaults
import app.analytics3.MemberIdentifyEvent

import ad.preroll.AdBreak

import app.model2.UserProfile

/**
 * Stateless wrapper that forwards app events to the tracker from AmplitudeDefaults. Every method
 * fetches the tracker again through tracker() instead of holding one, so this class can be created
 * freely and shared.
 */
class EventTracker {

    /**
     * Only pageType is required. Every other argument defaults to null and is passed on by name
     * unchanged, so callers fill in just the fields that apply to the page.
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
     * Same pattern as reportPageView: pageType is required and every other field defaults to null
     * and is forwarded as given.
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
     * Unlike the page-view reports, every field here is non-null, so callers must supply a value,
     * even an empty one, for each.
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
        // Flushed straight after logging, as the playback and ad reports are. The page-view
        // reports leave their events to the tracker's normal upload.
        AmplitudeDefaults.tracker().flush()
    }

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

    fun reportSessionStart() {
        AmplitudeDefaults.tracker().myFavoritePageViewed()
    }

    fun reportSessionEnd() {
        AmplitudeDefaults.tracker().homePageViewed()
        AmplitudeDefaults.tracker().flush()
    }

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

    fun reportWatchHistoryOpened() {
        AmplitudeDefaults.tracker().watchHistoryPageViewed()
    }

    /**
     * Every call sends exactly one identify. A null profile is reported as a guest with no user
     * id; a signed-in user is tagged "vip" or "free".
     */
    fun reportUserStatus(user: UserProfile?) {
        // A guest has no id, so the identify call gets a null userId and the event carries an
        // empty one.
        if (user == null) {
            AmplitudeDefaults.tracker().identify(
                userId = null,
                event = MemberIdentifyEvent(chocomemberId = "", membership = "guest"),
            )
        } else {
            // Only the two labels are possible for a signed-in user, decided solely by isVip.
            val authStatus = if (user.isVip) "vip" else "free"
            AmplitudeDefaults.tracker().identify(
                userId = user.id,
                event = MemberIdentifyEvent(chocomemberId = user.id, membership = authStatus),
            )
        }
    }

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

    companion object {
        /**
         * Integer percentage, truncated toward zero. For example, 45 of 180 gives 25, and 1 of 3
         * gives 33 rather than 33.3. The result is not capped: 200 of 100 gives 200, and a
         * negative watched gives a negative result. A completed value of zero or below returns 0
         * to avoid dividing by zero.
         */
        fun percentOf(watched: Int, completed: Int): Int {
            return if (completed > 0) (watched.toDouble() / completed * 100).toInt() else 0
        }

        // Position in whole seconds, capped at the duration when the duration is known.
        fun calcProgressSeconds(contentPlayerPosition: Long, videoDuration: Long): Int {
            // Uses the companion's Long.toSeconds, so a duration of zero or below becomes 0 and
            // turns off the cap further down.
            val duration = videoDuration.toSeconds()
            // The position is taken in milliseconds and rounded down to whole seconds. A negative
            // position becomes 0, so the result is never negative. For example, 125_999 ms gives
            // 125. toInt keeps only the low 32 bits, so only positions that fit in Int seconds
            // convert exactly.
            val position = contentPlayerPosition.floorDiv(1_000L).coerceAtLeast(0L).toInt()
            // With a known duration the position is capped at it. For example, a position of
            // 125_999 ms and a duration of 120_000 ms give 120. With no usable duration the
            // uncapped position is returned.
            return if (duration > 0) {
                position.coerceAtMost(duration)
            } else {
                position
            }
        }

        /**
         * Milliseconds to whole seconds, rounded down. Zero or negative input gives 0, so callers
         * can test the result with "> 0" to mean a known length. For example, 1_999 gives 1.
         * Inputs beyond Int range in seconds wrap through toInt.
         */
        fun Long.toSeconds(): Int = if (this > 0) {
            floorDiv(1_000L).toInt()
        } else {
            0
        }

        /**
         * Only pre-roll and mid-roll breaks get a label. Any other AdBreak kind falls into else
         * and yields an empty label. A new break type therefore needs its own branch here to be
         * reported with a label.
         */
        fun toAdPosition(priorityType: AdBreak): String {
            return when (priorityType) {
                is AdBreak.PreRollBreak -> "pre_roll"
                is AdBreak.MidRollBreak -> "mid_roll"
                else -> ""
            }
        }

        /**
         * An exact, case-sensitive match against exactly these two literals. Null, any other text,
         * or the same text with extra spaces all return false.
         */
        fun isOngoingStatus(value: String?): Boolean {
            return when (value) {
                "跟播中", "連載中" -> true
                else -> false
            }
        }
    }
}

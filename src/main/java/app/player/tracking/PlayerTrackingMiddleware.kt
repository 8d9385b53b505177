/*
 * Inspects each action passing through the player store's middleware chain and turns selected ones
 * into analytics reports before handing the action on unchanged. The reports go to three sinks:
 * the EventTracker through the send* methods, the EventReceiver through most post* methods, and
 * the EventPoster for setting-change events that carry a snapshot read from the captured player. A
 * few mutable fields carry the episode and ad state between actions, so the order in which actions
 * arrive decides which reports are sent. Playback-quality reports open an episode, and later
 * playback-action reports are accepted only for that episode.
 */
package app.player.tracking

import app.playback.state.PlayerAction as ChapterSkipAction
import app.playback.state.ControllerEvent
import app.playback.state.DeviceLimitAction
import app.playback.state.DialogEvent
import app.playback.state.EpisodeListAction
import app.playback.state.ErrorAction
import app.playback.state.PlayerAction2
import app.playback.state.PlayerEvent
import app.playback.state.QualityAction
import app.playback.state.SpeedAction
import app.playback.state.SponsorLogoAction
import app.playback.state.SubtitleSettingsAction
import adtracking.PlayerState2
import ad.preroll.AdBreak
import analytics2.EventTracker
import tracking.UrlFirer
import app.player2.PlayerCapture
import app.childlock.ChildLock
import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import com.welsavo.app.brivetec.tv.player.redux.PlayerState
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import com.welsavo.tracker.EventReceiver
import app.playback5.PlaybackAuthDevice
import events.*
import app.tracker.event.*
import logging.Logger
import app.partner.feature.MemberManager
import api.model.ApiEpisode
import app.player.control.ChapterKind
import subtitle.SubtitleLanguageSlot
import app.player.redux.PlayerAction
import poster.EventPoster
import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import tracking.DramaPlayEvent
import tracking.DramaPlayerSettingEvent
import app.player.resolution.ResolutionUtils
import app.stream.StreamSnapshot

/**
 * Redux middleware that reports player actions as analytics events. The provider lambdas are
 * called each time a value is needed rather than once, so the capture object, play position, video
 * height and speed are read fresh on every report. The three default* values are fallbacks used
 * when the state has no drama info or playable data. An instance keeps per-session state in its
 * fields and is not reset by any shown action except where noted, so one instance should serve a
 * single player session.
 */
class PlayerTrackingMiddleware(
    private val memberManager: MemberManager,
    private val playerCapture: () -> PlayerCapture?,
    private val playTimestampProvider: () -> Long,
    private val playingVideoHeightProvider: () -> Int?,
    private val playingSpeedProvider: () -> Float?,
    private val eventReceiver: EventReceiver,
    private val eventPoster: EventPoster,
    private val amplitudeTracker: EventTracker,
    private val defaultContentId: String?,
    private val defaultContentName: String?,
    private val defaultEpisodeId: String?
) : Middleware<PlayerOfficialState> {

    companion object {
        /**
         * Log tag used when a tracking URL fails to fire.
         */
        private val TAG = PlayerTrackingMiddleware::class.java.simpleName
    }

    /**
     * Episode id for which a playback-quality report has been sent. sendLeaveEvent drops any
     * action for another episode, so this acts as the gate that opens leave reporting.
     */
    private var lastEpisodeId: String? = null
    /**
     * Episode id whose non-pause playback action has already been reported. While it equals the
     * current episode, further actions are suppressed unless they count as a replay.
     */
    private var previousEpisodeId: String? = null
    /**
     * True only right after a "video ended" report. It lets one following "leave" through for the
     * same episode.
     */
    private var videoEndedFlag = false
    /**
     * Last play-when-ready value seen. It is null before the first PlayerStateChanged, so the
     * first change can never count as a pause.
     */
    private var wasPlaying: Boolean? = null
    /**
     * Media duration in milliseconds taken from MediaReady. A value of 0 means unknown and makes
     * resolveDurationMillis fall back to episode metadata.
     */
    private var playTimestampOverride: Long = 0L
    /**
     * Sum of ad watch time from ad stops that ended with complete, skip or error. It is reset to 0
     * when an ad break finishes.
     */
    private var accumulatedWatchMillis: Long = 0L
    /**
     * Guards against reporting more than one ad click. It is cleared by a terminal ad trigger or
     * by AdBreakFinished.
     */
    private var clickSent = false
    /**
     * Last positive video height as text, kept so that reports still carry a quality label while
     * the provider returns null. It is cleared when new media starts preparing.
     */
    private var lastResolution: String = ""

    /**
     * These sets remove duplicate ad reports per AdBreak value. Set.add returns false for a value
     * already present, and no shown path removes entries, so each distinct break value (by equals)
     * triggers each report at most once per instance.
     */
    private val loggedStartTypes = mutableSetOf<AdBreak>()
    private val loggedImpressionTypes = mutableSetOf<AdBreak>()
    private val loggedPauseTypes = mutableSetOf<AdBreak>()

    /**
     * Runs the tracking side effects for the action, then always forwards it through next.proceed
     * with the same state and dispatcher. The state seen here is the one the action arrived with,
     * which the speed and quality branches rely on when they compare the requested params with the
     * current ones.
     */
    override fun intercept(
        state: PlayerOfficialState,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<PlayerOfficialState>
    ): ReduxAction {
        // Action types not listed fall through without any report. Several branches send a leave
        // event whose actionTrigger names the user action.
        when (action) {
            is PlayerAction.PlayerDetached -> sendLeaveEvent("leave", state)
            is PlayerAction.MediaFinish -> if (!action.hasNext) sendLeaveEvent("video ended", state)
            is PlayerAction.MediaPreparing -> {
                // Starting new media clears the cached resolution and duration, so that values
                // from the previous episode are not reported against this one.
                lastResolution = ""
                playTimestampOverride = 0L
            }
            is PlayerAction.MediaReady -> {
                // Stores the player-reported duration. A null duration becomes 0, which means use
                // metadata.
                playTimestampOverride = action.durationInMillis ?: 0L
                // Triggers a capture only when the capture holds no snapshot yet, so later setting
                // events have a snapshot to read.
                if (playerCapture()?.latest == null) pauseCapturedPlayer()
                // Re-arms leave reporting when the same episode becomes ready again, for example
                // after it is reloaded.
                clearPendingEpisode(state)
                // Only the initial ready of a media item opens a new episode report. Later ready
                // notifications for the same item are ignored here.
                if (action.initialReady) handleStateUpdate(state, action)
            }
            is PlayerAction.PlayerStateChanged -> {
                // Keeps the previous value before overwriting it, because a pause is reported only
                // on the change from playing (true) to not playing. Sequence null→false→true→false
                // reports once, on the last step.
                val prev = wasPlaying
                wasPlaying = action.isPlayWhenReady
                if (prev == true && !action.isPlayWhenReady) sendLeaveEvent("pause", state)
            }
            is PlayerEvent.AdVideoRequestSent ->
                sendStartEvent(state, action.priorityType)
            is PlayerEvent.AdVideoRequestResponded ->
                sendImpressionEvent(state, action.adRequestCount, action.priorityType, action.adRespondedCount)
            is PlayerEvent.AdVideoStarted -> {
                // Only pre-roll breaks report a pause, and only the first time each break value
                // starts. Reusing loggedPauseTypes for this keeps a repeated start of the same
                // break silent.
                if (action.priorityType is AdBreak.PreRollBreak &&
                    loggedPauseTypes.add(action.priorityType)
                ) {
                    sendLeaveEvent("pause", state)
                }
            }
            is PlayerEvent.AdVideoStopped -> {
                sendAdEvent(
                    state,
                    action.actionTrigger,
                    action.priorityType,
                    action.adResponse,
                    action.errorMessage
                )
            }
            is PlayerEvent.AdBreakFinished -> {
                // A finished ad break starts fresh counters for the next break's click and
                // watch-time accounting.
                accumulatedWatchMillis = 0L
                clickSent = false
            }
            is PlayerEvent.PlayerBackPress -> {
                withPlayableData(state) { data -> postEpisodeStartEvent(data) }
            }
            is PlayerEvent.PlayerVisibility -> {
                withPlayableData(state) { data -> postHomeEvent(action.visible, data) }
            }
            is PlayerEvent.AutoPlayNextEpisode -> {
                // Sends the auto-play event before the leave report, both describing the episode
                // that is ending.
                withPlayableData(state) { data -> postEpisodeEndEvent(data) }
                sendLeaveEvent("next episode", state)
            }
            is PlayerEvent.PlayStarting -> {
                postSessionEvent(action.source, action.entrance, action.contentId, action.videoId, action.position)
            }
            is PlayerEvent.PlayEffective -> {
                withPlayableData(state) { data -> postTrackChangeEvent(data, action.indexOfEffective) }
            }
            is PlayerEvent.PlayEffectiveClose -> {
                // Skipped entirely when there is no player state, because postClosePlayer needs it
                // for ids and the live flag.
                state.playerState?.let { postClosePlayer(it, action.accumulation, action.duration) }
            }
            is PlayerEvent.PlayerError -> {
                // An error can arrive before any MediaReady. Opening the episode report first lets
                // the "error" leave event below pass the lastEpisodeId gate.
                trackEpisodeChange(state)
                sendPlayerEvent(state, action.errorCode, action.errorMessage)
                sendLeaveEvent("error", state)
            }
            is PlayerEvent.SubtitleSettingsVipUpgrade -> {
                postSubtitleSetting(action.buttonTitle)
            }
            is PlayerEvent.VolumeChange -> {
                withPlayableData(state) { data -> postVolumeEvent(data, action.volume) }
            }
            is ControllerEvent.ShowController -> {
                // The event is posted only when the controller asks for a trace, so showing the
                // controller for other reasons is not reported.
                if (action.requireTrace) withPlayableData(state) { data -> postEpisodeRecordEvent(data) }
            }
            is EpisodeListAction.SelectEpisode -> {
                withPlayableData(state) { data -> postPositionEvent(data, action.episodeId) }
                // The leave report uses the state before the switch, so it is attributed to the
                // episode being left.
                sendLeaveEvent("episode change", state)
            }
            is SponsorLogoAction.ResourceReady -> handleTrackingUrls(action.quavoNiaSponsorLogo.impressionUrls)
            is ErrorAction.DismissError -> {
                // Forgetting both ids after an error is dismissed lets the next initial MediaReady
                // send a new quality report and leave events for the same episode.
                lastEpisodeId = null
                previousEpisodeId = null
            }
            is PlayerAction2.PlayFromStart -> sendSettingEvent(state, "restart", "direct")
            is PlayerAction2.PlayNext -> sendSettingEvent(state, "next episode", "direct")
            is PlayerAction2.ShowEpisodeList -> {
                withPlayableData(state) { data -> postEpisodeTimeEvent(data) }
            }
            is PlayerAction2.ShowSpeedMenu -> {
                withPlayableData(state) { data -> postProgressTickEvent(data) }
                sendSettingEvent(state, "playback speed", "open")
            }
            is PlayerAction2.ShowQualityMenu -> {
                withPlayableData(state) { data -> postPositionTickEvent(data) }
                sendSettingEvent(state, "video quality", "open")
            }
            is PlayerAction2.ShowSubtitleMenu -> {
                postPlayerOpenEvent()
                sendSettingEvent(state, "subtitle", "open")
            }
            is ControllerEvent.ControllerBack,
            is PlayerAction2.ToggleFullscreen -> {
                withPlayableData(state) { data -> postProgressEvent(data) }
            }
            is PlayerAction2.SeekTo -> {
                withPlayableData(state) { data -> postSeekEvent(data, action.position) }
            }
            is PlayerAction2.SkipImpressionTrack -> {
                withPlayableData(state) { data -> postEndCardEvent(data, action.skipFunctionType) }
            }
            is PlayerAction2.ReplayEpisode -> {
                withPlayableData(state) { data -> postStopEvent(data) }
            }
            is DialogEvent.Show -> {
                withPlayableData(state) { data -> postInputEvent(data, action.alertType) }
            }
            is DeviceLimitAction.End -> {
                // The retry-pass event is posted only if the state still records the limit as
                // reached when the limit ends.
                if (state.isPlaybackAuthMaxCapabilityReached) {
                    withPlayableData(state) { data -> postSkipEvent(data) }
                }
            }
            is DeviceLimitAction.ReachMaxCapacity -> {
                // The impression is posted only on the transition into the limit, not while the
                // state already marks it as reached.
                if (!state.isPlaybackAuthMaxCapabilityReached) {
                    withPlayableData(state) { data -> postChapterRangesEvent(data, action.deviceInfoList) }
                }
            }
            is SpeedAction.SelectSpeed -> {
                // Selecting the speed that is already current sends nothing. The committed value
                // is the raw speed number as text.
                if (action.currentSpeedParams != state.currentSpeedParams) {
                    withPlayableData(state) { data -> postSpeedEvent(data, action.currentSpeedParams) }
                    sendSettingEvent(state, "playback speed", "commit", action.currentSpeedParams.speed.toString())
                }
            }
            is QualityAction.SelectQuality -> {
                // Same no-change guard as for speed. The commit value uses formatResolution, so it
                // reads "auto" or "<label>p".
                if (action.currentResolutionParams != state.currentResolutionParams) {
                    withPlayableData(state) { data -> postQualityEvent(data, action.currentResolutionParams) }
                    sendSettingEvent(state, "video quality", "commit", formatResolution(action.currentResolutionParams))
                }
            }
            is ChapterSkipAction.SkipImpressionTrack -> {
                withPlayableData(state) { data -> postEndCardEvent(data, action.skipFunctionType) }
            }
            is ChapterSkipAction.PlaySkipPrelude,
            is PlayerAction2.PlaySkipPrelude -> {
                withPlayableData(state) { data -> postContentActionEvent(data) }
            }
            is ChapterSkipAction.PlayNextEpisode,
            is PlayerAction2.PlayNextEpisode -> {
                withPlayableData(state) { data -> postBackEvent(data) }
                sendLeaveEvent("next episode", state)
            }
            is ChapterSkipAction.ResetPlayback -> {
                withPlayableData(state) { data -> postOpenEvent(data) }
            }
            is ChapterSkipAction.DismissPrelude -> {
                withPlayableData(state) { data -> postStopEvent(data) }
            }
            is SubtitleSettingsAction.SetLanguageList -> {
                // Maps the slot to the control name used in the setting report. Both enum values
                // are covered.
                val menuName = when (action.selectedTarget) {
                    SubtitleLanguageSlot.PRIMARY -> "primary subtitle"
                    SubtitleLanguageSlot.SECONDARY -> "secondary subtitle"
                }
                // A null language means the subtitle was turned off, and a fixed localized "off"
                // label is reported instead of a locale name.
                sendSettingEvent(state, menuName, "commit", action.selectedLanguage?.localeName ?: "關閉")
            }
            is SubtitleSettingsAction.DualSubtitleNeedsVIP -> postSubtitleCommit()
            is SubtitleSettingsAction.SetSize -> {
                postSubtitleSizeFlag(action.size)
                sendSettingEvent(state, "subtitle size", "commit", sizeLabel(action.size))
            }
            is SubtitleSettingsAction.SetBackground -> {
                // Any background other than Enabled is reported with the localized "off" label.
                val valueText = if (action.background is SubtitleSettings.Background.Enabled) "開啟" else "關閉"
                sendSettingEvent(state, "subtitle background", "commit", valueText)
            }
            is SubtitleSettingsAction.ShowBackgroundList -> postPlaybackSettingFlag("SUB_BACKGROUND")
            is SubtitleSettingsAction.ShowLanguageList -> postPlaybackSettingFlag("SUB_LANGUAGE")
            is SubtitleSettingsAction.ShowSizeList -> postPlaybackSettingFlag("SUB_SIZE")
            is SubtitleSettingsAction.SizeNeedsVIP -> {
                postSubtitleSizeFlag(action.size)
                postSubtitleCommit()
            }
        }

        // The action reaches the rest of the chain whether or not any report was sent.
        return next.proceed(state, action, dispatchFunction)
    }

    /**
     * Opens the episode report when an error arrives. It returns early without data or an id, and
     * sends nothing when the episode was already opened, so repeated errors on one episode produce
     * a single quality report.
     */
    private fun trackEpisodeChange(state: PlayerOfficialState) {
        val data = state.playerState?.playableData ?: return
        val episodeId = data.episodeId ?: return
        if (episodeId == lastEpisodeId) return
        lastEpisodeId = episodeId
        val meta = EpisodeTrackMeta(
            episodeId = episodeId,
            episodeName = data.episodeName,
            positionMillis = playTimestampProvider(),
            durationMillis = resolveDurationMillis(findEpisodeById(state, episodeId))
        )
        sendPlaybackEvent(state, meta)
    }

    // Prefers the duration reported by the player over the episode metadata.
    private fun resolveDurationMillis(episode: ApiEpisode?): Long =
        (playTimestampOverride.takeIf { it > 0L }) ?: (episode?.duration ?: 0L)

    /**
     * The string id is parsed to an Int and compared with each episode's id. "12" matches episode
     * 12, while an id that does not parse cannot match a numbered episode. Null drama info yields
     * null.
     */
    private fun findEpisodeById(state: PlayerOfficialState, episodeId: String?): ApiEpisode? {
        val episodes = state.dramaInfo?.episodes ?: return null
        return episodes.firstOrNull { episodeId != null && it.episodeId == episodeId.toIntOrNull() }
    }

    /**
     * Falls back from the playable data to the constructor default and then to "", so callers
     * always get a non-null id.
     */
    private fun getEpisodeId(state: PlayerOfficialState): String {
        return state.playerState?.playableData?.episodeId ?: defaultEpisodeId ?: ""
    }

    /**
     * Clears the suppression only if it belongs to the episode that is now ready, leaving other
     * ids untouched.
     */
    private fun clearPendingEpisode(state: PlayerOfficialState) {
        val eid = state.playerState?.playableData?.episodeId
        if (eid != null && eid == previousEpisodeId) previousEpisodeId = null
    }

    /**
     * Reports playback quality with position and progress computed from the given episode
     * snapshot. The resolution label comes from the current height provider, not from the
     * snapshot.
     */
    private fun sendPlaybackEvent(state: PlayerOfficialState, episodeMeta: EpisodeTrackMeta) {
        val meta = buildContentMeta(state, episodeMeta.episodeId, episodeMeta.episodeName, episodeMeta.durationMillis)
        // The position is turned into seconds of progress against the resolved duration. The
        // percentage below divides that by the whole-second duration from buildContentMeta.
        val progress = EventTracker.calcProgressSeconds(episodeMeta.positionMillis, episodeMeta.durationMillis)
        amplitudeTracker.reportPlaybackQuality(
            contentCast = meta.contentCast,
            contentChannels = meta.contentChannels,
            contentEpisodeId = meta.contentEpisodeId,
            contentGenres = meta.contentGenres,
            contentId = meta.contentId,
            contentName = meta.contentName,
            videoProgress = EventTracker.percentOf(progress, meta.contentTotalDurationSec),
            contentRating = meta.contentRating,
            contentStartYear = meta.contentStartYear,
            videoPosition = progress,
            videoDuration = meta.contentTotalDurationSec.toDouble(),
            episodeName = meta.episodeName,
            episodeNumber = meta.episodeNumber,
            isTrial = meta.isContentInSchedule,
            isTrialWatch = meta.isSvod,
            playingQuality = getResolutionLabel(),
            contentProvider = null,
            serviceZone = "vod"
        )
    }

    // Reports a playback action once per episode; "pause" does not mark the episode as reported.
    private fun sendLeaveEvent(playerAction: String, state: PlayerOfficialState) {
        val data = state.playerState?.playableData ?: return
        val episodeId = data.episodeId ?: return
        // Actions are reported only for the episode opened by handleStateUpdate or
        // trackEpisodeChange. Before that, every call returns here.
        if (episodeId != lastEpisodeId) return
        // A "leave" right after "video ended" counts as a replay and bypasses the duplicate check
        // once.
        val rePlay = playerAction == "leave" && videoEndedFlag
        // Example for episode "12": pause and pause are both sent, then leave is sent and sets the
        // suppression, and a second leave is dropped. After video ended (sent and sets the flag),
        // the next leave is sent again.
        if (episodeId == previousEpisodeId && !rePlay) return
        // Pauses can repeat, so they never set the suppression. Any other action blocks later ones
        // until clearPendingEpisode or DismissError clears it.
        if (playerAction != "pause") previousEpisodeId = episodeId
        // The flag is reset by any action other than "video ended", so a replay leave must
        // directly follow the end report.
        videoEndedFlag = playerAction == "video ended"

        val meta = EpisodeTrackMeta(
            episodeId = episodeId,
            episodeName = data.episodeName,
            positionMillis = playTimestampProvider(),
            durationMillis = resolveDurationMillis(findEpisodeById(state, episodeId))
        )
        sendEpisodeEvent(state, playerAction, meta)
    }

    /**
     * Same payload shape as sendPlaybackEvent, but reported as a playback action tagged with the
     * trigger string.
     */
    private fun sendEpisodeEvent(
        state: PlayerOfficialState,
        playerAction: String,
        episodeMeta: EpisodeTrackMeta
    ) {
        val meta = buildContentMeta(state, episodeMeta.episodeId, episodeMeta.episodeName, episodeMeta.durationMillis)
        val progress = EventTracker.calcProgressSeconds(episodeMeta.positionMillis, episodeMeta.durationMillis)
        amplitudeTracker.reportPlaybackAction(
            actionTrigger = playerAction,
            contentCast = meta.contentCast,
            contentChannels = meta.contentChannels,
            contentEpisodeId = meta.contentEpisodeId,
            contentGenres = meta.contentGenres,
            contentId = meta.contentId,
            contentName = meta.contentName,
            videoProgress = EventTracker.percentOf(progress, meta.contentTotalDurationSec),
            contentRating = meta.contentRating,
            contentStartYear = meta.contentStartYear,
            videoPosition = progress,
            videoDuration = meta.contentTotalDurationSec.toDouble(),
            episodeName = meta.episodeName,
            episodeNumber = meta.episodeNumber,
            isTrial = meta.isContentInSchedule,
            isTrialWatch = meta.isSvod,
            playingQuality = getResolutionLabel(),
            contentProvider = null,
            serviceZone = "vod"
        )
    }

    /**
     * Runs at most once per AdBreak value. The duration field is filled from the content duration
     * in seconds, resolved the same way as for playback reports.
     */
    private fun sendStartEvent(state: PlayerOfficialState, adBreak: AdBreak) {
        if (!loggedStartTypes.add(adBreak)) return
        val meta = buildContentMeta(state, getEpisodeId(state), state.playerState?.playableData?.episodeName,
            resolveDurationMillis(findEpisodeById(state, getEpisodeId(state))))
        amplitudeTracker.reportAdEnd(
            adType = EventTracker.toAdPosition(adBreak),
            contentCast = meta.contentCast,
            contentChannels = meta.contentChannels,
            contentEpisodeId = meta.contentEpisodeId,
            contentGenres = meta.contentGenres,
            contentId = meta.contentId,
            contentName = meta.contentName,
            contentRating = meta.contentRating,
            contentStartYear = meta.contentStartYear,
            adDuration = meta.contentTotalDurationSec.toDouble(),
            episodeName = meta.episodeName,
            episodeNumber = meta.episodeNumber,
            isTrial = meta.isContentInSchedule,
            isTrialWatch = meta.isSvod
        )
    }

    /**
     * Runs at most once per AdBreak value. A missing request or response count is reported as 0.0.
     */
    private fun sendImpressionEvent(
        state: PlayerOfficialState,
        count: Int?,
        breakType: AdBreak,
        total: Int?
    ) {
        if (!loggedImpressionTypes.add(breakType)) return
        val eid = getEpisodeId(state)
        val meta = buildContentMeta(state, eid, state.playerState?.playableData?.episodeName,
            resolveDurationMillis(findEpisodeById(state, eid)))
        amplitudeTracker.reportAdStart(
            videoPosition = count?.toDouble() ?: 0.0,
            videoDuration = total?.toDouble() ?: 0.0,
            adType = EventTracker.toAdPosition(breakType),
            contentCast = meta.contentCast,
            contentChannels = meta.contentChannels,
            contentEpisodeId = meta.contentEpisodeId,
            contentGenres = meta.contentGenres,
            contentId = meta.contentId,
            contentName = meta.contentName,
            contentRating = meta.contentRating,
            contentStartYear = meta.contentStartYear,
            contentDuration = meta.contentTotalDurationSec.toDouble(),
            episodeName = meta.episodeName,
            episodeNumber = meta.episodeNumber,
            isTrial = meta.isContentInSchedule,
            isTrialWatch = meta.isSvod
        )
    }

    /**
     * Reports one ad stop. For example, with a 30000 ms ad stopped by "skip" at 12000 ms, 12000 is
     * added to accumulatedWatchMillis and the reported ad duration is "30".
     */
    private fun sendAdEvent(
        state: PlayerOfficialState,
        trigger: String,
        breakType: AdBreak,
        adResponse: PlayerState2.InteractiveState,
        errorReason: String?
    ) {
        // Only the first click is reported until the click guard is cleared by a terminal trigger
        // or an ad-break end. Other triggers are not deduplicated.
        if (trigger == "click") {
            if (clickSent) return
            clickSent = true
        }
        // A completed ad counts as fully watched. Every other trigger uses the position at which
        // it stopped.
        val watched = if (trigger == "complete") adResponse.durationMillis else adResponse.currentPositionMillis
        val percent = if (adResponse.durationMillis > 0L)
            (watched * 100 / adResponse.durationMillis).toDouble()
        else 0.0
        val eid = getEpisodeId(state)
        val meta = buildContentMeta(state, eid, state.playerState?.playableData?.episodeName,
            resolveDurationMillis(findEpisodeById(state, eid)))
        amplitudeTracker.reportAdClick(
            actionTrigger = trigger,
            adCampaignTitle = adResponse.imaDescription?.title ?: "",
            adCategory = adResponse.adSystem ?: "",
            adDestinationUrl = adResponse.imaDescription?.clickThroughUrl ?: "",
            adDuration = (adResponse.durationMillis / 1000).toString(),
            adId = adResponse.imaDescription?.adId ?: "",
            adInsertionType = "CSAI",
            adType = EventTracker.toAdPosition(breakType),
            adWaterfallPosition = adResponse.adPosition.toDouble(),
            errorMessage = errorReason ?: "",
            contentActors = null,
            contentCastIds = null,
            contentCuratedCategoryIds = null,
            contentDirectorIds = null,
            contentDirectors = null,
            contentEpisodeIds = null,
            contentErrorMessage = null,
            contentGenres = meta.contentGenres,
            contentGenreIds = null,
            contentId = meta.contentId,
            contentName = meta.contentName,
            contentOwner = null,
            contentPlayerPosition = null,
            contentProviders = null,
            contentProvidersIds = null,
            contentTags = null,
            hasSkippedAd = null,
            isOtherCampaign = null,
            isTrialWatch = null
        )
        // Only terminal triggers add to the watch total and re-arm click reporting. A click or
        // other trigger leaves both untouched.
        if (trigger == "complete" || trigger == "skip" || trigger == "error") {
            accumulatedWatchMillis += watched
            clickSent = false
        }
    }

    /**
     * Reports a player-control interaction such as opening or committing a setting, with progress
     * taken from the live play position.
     */
    private fun sendSettingEvent(
        state: PlayerOfficialState,
        action: String,
        interaction: String,
        detail: String? = null
    ) {
        val eid = getEpisodeId(state)
        val dur = resolveDurationMillis(findEpisodeById(state, eid))
        val meta = buildContentMeta(state, eid, state.playerState?.playableData?.episodeName, dur)
        // Progress uses the current timestamp against the same resolved duration used for the
        // content meta, so the two agree.
        val progress = EventTracker.calcProgressSeconds(playTimestampProvider(), dur)
        amplitudeTracker.reportControlInteraction(
            contentCast = meta.contentCast,
            contentChannels = meta.contentChannels,
            contentEpisodeId = meta.contentEpisodeId,
            contentGenres = meta.contentGenres,
            contentId = meta.contentId,
            contentName = meta.contentName,
            videoProgress = EventTracker.percentOf(progress, meta.contentTotalDurationSec),
            contentRating = meta.contentRating,
            contentStartYear = meta.contentStartYear,
            videoPosition = progress,
            videoDuration = meta.contentTotalDurationSec.toDouble(),
            controlType = action,
            episodeName = meta.episodeName,
            episodeNumber = meta.episodeNumber,
            interactionType = interaction,
            isTrial = meta.isContentInSchedule,
            isTrialWatch = meta.isSvod,
            serviceZone = "vod",
            contentProvider = null
        )
    }

    /**
     * The episode id string is sent in the episode-number field, using the same fallback chain as
     * getEpisodeId.
     */
    private fun sendPlayerEvent(state: PlayerOfficialState, errorCode: String, errorMessage: String) {
        amplitudeTracker.reportPlaybackError(
            contentId = getContentId(state),
            contentName = getContentName(state),
            episodeNumber = getEpisodeId(state),
            playingErrorCode = errorCode,
            playingErrorMessage = errorMessage
        )
    }

    /**
     * Prefers the drama info, then the constructor default, then "".
     */
    private fun getContentId(state: PlayerOfficialState): String =
        state.dramaInfo?.dramaId ?: defaultContentId ?: ""

    private fun getContentName(state: PlayerOfficialState): String =
        state.dramaInfo?.dramaName ?: defaultContentName ?: ""

    /**
     * Example: a height of 1080 returns "1080" and caches it. A later null or 0 still returns
     * "1080" until MediaPreparing clears the cache, after which it returns "" until a positive
     * height arrives.
     */
    private fun getResolutionLabel(): String {
        val vh = playingVideoHeightProvider()
        if (vh != null && vh > 0) lastResolution = vh.toString()
        return lastResolution
    }

    private fun getSpeedLabel(): String = playingSpeedProvider()?.toString() ?: ""

    /**
     * Auto maps to "auto". Otherwise the label from ResolutionUtils gets a "p" suffix, for example
     * 720 gives "720p", and a non-positive label gives "".
     */
    private fun formatResolution(params: ResolutionParams): String = when (params) {
        is ResolutionParams.Auto -> "auto"
        else -> {
            val p = ResolutionUtils.toLabel(params.width, params.height)
            if (p > 0) "${p}p" else ""
        }
    }

    /**
     * Maps each subtitle size to the fixed localized label used in setting reports. All three
     * sizes are covered.
     */
    private fun sizeLabel(size: SubtitleSettings.Size): String = when (size) {
        SubtitleSettings.Size.Large -> "大"
        SubtitleSettings.Size.Medium -> "中"
        SubtitleSettings.Size.Small -> "小"
    }

    /**
     * Sends the quality report on the initial ready of a media item, unless this episode id was
     * already opened. A null episode id is not treated as a duplicate: it clears lastEpisodeId and
     * reports with the fallback id from getEpisodeId.
     */
    private fun handleStateUpdate(state: PlayerOfficialState, action: PlayerAction.MediaReady) {
        val data = state.playerState?.playableData ?: return
        val episodeId = data.episodeId
        if (episodeId != null && episodeId == lastEpisodeId) return
        lastEpisodeId = episodeId
        // Uses the fallback chain, so a missing id is reported as the default episode id or "".
        val currentEpisodeId = getEpisodeId(state)
        val meta = EpisodeTrackMeta(
            episodeId = currentEpisodeId,
            episodeName = data.episodeName,
            positionMillis = playTimestampProvider(),
            durationMillis = resolveDurationMillis(findEpisodeById(state, currentEpisodeId))
        )
        sendPlaybackEvent(state, meta)
    }

    /**
     * Collects the content fields shared by the EventTracker reports. Drama-level lists default to
     * empty arrays, and episode-level fields come from the episode matched by id.
     */
    private fun buildContentMeta(
        state: PlayerOfficialState,
        episodeId: String,
        episodeName: String?,
        durationMillis: Long
    ): ContentMeta {
        val drama = state.dramaInfo
        val contentId = getContentId(state)
        val episode = findEpisodeById(state, episodeId)
        // contentEpisodeId joins content and episode ids with "_", for example "345_12". The
        // episode name prefers the metadata over the passed name, and isSvod is false when no
        // episode matches.
        return ContentMeta(
            contentCast = drama?.casts?.mapNotNull { it.name }?.toTypedArray() ?: emptyArray(),
            contentChannels = drama?.channelIds?.map { it.toString() }?.toTypedArray() ?: emptyArray(),
            contentEpisodeId = "${contentId}_$episodeId",
            contentGenres = drama?.categories?.mapNotNull { it.alternative }?.toTypedArray() ?: emptyArray(),
            contentId = contentId,
            contentName = getContentName(state),
            contentRating = drama?.ratingAverage?.toString() ?: "",
            contentStartYear = drama?.year?.toString() ?: "",
            contentTotalDurationSec = EventTracker.millisToSeconds(durationMillis),
            episodeName = episode?.episodeName ?: episodeName ?: "",
            episodeNumber = episodeId,
            isContentInSchedule = EventTracker.isOngoingStatus(drama?.dramaStatus),
            isSvod = episode?.isVip ?: false
        )
    }

    /**
     * Runs the block only when playable data exists. This is why most EventReceiver posts are
     * silently skipped before the player has data.
     */
    private fun withPlayableData(state: PlayerOfficialState?, block: (PlayableData) -> Unit) {
        val data = state?.playerState?.playableData ?: return
        block(data)
    }

    /**
     * Builds a setting-change event whose previous* fields come from the capture's latest snapshot
     * as it is at call time. Callers run pauseCapturedPlayer just before it. With no capture or no
     * snapshot, every previous* field is null.
     */
    private fun buildPlaybackEvent(
        data: PlayableData,
        settingsName: String,
        settingsValue: String?
    ): DramaPlayerSettingEvent {
        val snapshot = playerCapture()?.latest?.let { StreamSnapshot.from(it) }
        return DramaPlayerSettingEvent(
            previousResolution = snapshot?.level,
            previousLanguage = snapshot?.name,
            previousSpeed = snapshot?.ratio,
            previousVolume = snapshot?.index,
            previousContentPosition = snapshot?.seconds,
            dramaId = data.dramaId,
            videoType = "EPS",
            videoId = data.episodeId,
            action = settingsName,
            value = settingsValue
        )
    }

    // posters / events

    private fun pauseCapturedPlayer() {
        // Calls capture(true) on the current capture object, if there is one. Callers invoke it
        // right before reading latest for a setting event.
        playerCapture()?.capture(true)
    }

    /**
     * The watch duration comes from the action. The video length is left null for live playback
     * and otherwise sent as the action's duration.
     */
    private fun postClosePlayer(playerState: PlayerState, accumulation: Long, duration: Long) {
        eventReceiver.post(
            event = ContentPlaybackEvent(
                dramaId = playerState.playableData?.dramaId ?: "",
                videoId = playerState.playableData?.episodeId ?: "",
                tvId = "",
                productType = "VOD",
                scheduleType = "",
                videoType = "episode",
                playDuration = accumulation.toString(),
                videoLength = if (playerState.isLive) null else duration.toString(),
                type = "ClosePlayer",
                groupId = "",
                source = ""
            )
        )
    }

    private fun postSessionEvent(
        source: String?,
        entrance: String?,
        contentId: String?,
        videoId: String?,
        position: Long
    ) {
        // The start position is converted from milliseconds to whole seconds by integer division,
        // for example 65432 becomes 65. VIP status is read from the member profile at post time.
        eventReceiver.post(
            event = EpisodeEntranceEvent(
                source = source ?: "",
                entrance = entrance ?: "",
                contentId = contentId ?: "",
                videoId = videoId ?: "",
                playStartTimeSecond = position / 1000L,
                userIsVip = memberManager.getProfile().isVip
            )
        )
    }

    /**
     * Posts the effective-play count to the EventReceiver and a play event with a capture snapshot
     * to the EventPoster.
     */
    private fun postTrackChangeEvent(data: PlayableData, progress: Int) {
        eventReceiver.post(
            event = EpisodePlayNumberEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                effectivePlayNumber = progress,
                userIsVip = memberManager.getProfile().isVip
            )
        )

        // Unlike setting events, this captures with false and transforms the result directly
        // instead of reading latest.
        val snapshot = playerCapture()?.captureAndTransform(false) {
            StreamSnapshot.from(it)
        }
        eventPoster.postEvent(
            event = DramaPlayEvent(
                resolution = snapshot?.level,
                language = snapshot?.name,
                speed = snapshot?.ratio,
                volume = snapshot?.index,
                contentPosition = snapshot?.seconds,
                dramaId = data.dramaId,
                videoType = "EPS",
                videoId = data.episodeId
            )
        )
    }

    /**
     * Only the input lock screen posts a PIN-entry event. Other alert types are ignored.
     */
    private fun postInputEvent(data: PlayableData, lockScreen: ChildLock.LockScreen) {
        if (lockScreen == ChildLock.LockScreen.INPUT) {
            eventReceiver.post(
                event = PinEntryEvent(
                    dramaId = data.dramaId ?: "",
                    videoId = data.episodeId ?: "",
                    videoType = "episode"
                )
            )
        }
    }

    /**
     * The current position is reported in whole seconds, truncated from the millisecond timestamp.
     */
    private fun postEpisodeRecordEvent(data: PlayableData) {
        eventReceiver.post(
            event = ProgressBarClickEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                currentTimeSecond = playTimestampProvider() / 1000L
            )
        )
    }

    private fun postEpisodeEndEvent(data: PlayableData) {
        eventReceiver.post(
            event = NextAutoPlayEvent(
                dramaId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                videoType = "episode"
            )
        )
    }

    private fun postEpisodeStartEvent(data: PlayableData) {
        eventReceiver.post(
            event = BackPressEvent(
                dramaId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                videoType = "episode"
            )
        )
    }

    private fun postEpisodeTimeEvent(data: PlayableData) {
        eventReceiver.post(
            event = EpisodeImpressionEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                currentTimeSecond = playTimestampProvider() / 1000L
            )
        )
    }

    private fun postOpenEvent(data: PlayableData) {
        eventReceiver.post(
            event = MediaContentSkipPreludeClickEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: ""
            )
        )
    }

    private fun postStopEvent(data: PlayableData) {
        eventReceiver.post(
            event = MediaContentSkipPostludeStayClickEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: ""
            )
        )
    }

    private fun postProgressTickEvent(data: PlayableData) {
        eventReceiver.post(
            event = SpeedImpressionEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                currentTimeSecond = playTimestampProvider() / 1000L
            )
        )
    }

    private fun postPositionEvent(data: PlayableData, episodeNumber: Int) {
        eventReceiver.post(
            event = EpisodeClickEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                currentTimeSecond = playTimestampProvider() / 1000L,
                selectedEpisodeId = episodeNumber
            )
        )
    }

    private fun postHomeEvent(home: Boolean, data: PlayableData) {
        eventReceiver.post(
            event = DramaActionEvent(
                action = if (home) "home_in" else "home_out",
                dramaId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                videoType = "episode"
            )
        )
    }

    private fun postContentActionEvent(data: PlayableData) {
        eventReceiver.post(
            event = MediaContentSkipPostludePlayRecommendClickEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: ""
            )
        )
    }

    private fun postBackEvent(data: PlayableData) {
        eventReceiver.post(
            event = MediaContentSkipPostludePlayNextClickEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: ""
            )
        )
    }

    /**
     * Two click events are posted, and then a setting event. The seek target is reported in
     * seconds, converted through StreamSnapshot's toSeconds extension.
     */
    private fun postSeekEvent(data: PlayableData, position: Long) {
        eventReceiver.post(
            event = ClipPreviewClickEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                clipTimeSecond = position / 1000L
            )
        )
        eventReceiver.post(
            event = PlayerClipPreviewClickEvent(
                dramaId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                videoType = "episode"
            )
        )
        // Captures before building the setting event so that its previous* fields reflect the
        // player state at the seek.
        pauseCapturedPlayer()
        val event = buildPlaybackEvent(data, "SECOND", StreamSnapshot.run { position.toSeconds() }.toString())
        eventPoster.postEvent(event = event)
    }

    private fun postProgressEvent(data: PlayableData) {
        eventReceiver.post(
            event = ClipPreviewImpressionEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                currentTimeSecond = playTimestampProvider() / 1000L
            )
        )
    }

    private fun postPositionTickEvent(data: PlayableData) {
        eventReceiver.post(
            event = PlaybackProgressEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                currentTimeSecond = playTimestampProvider() / 1000L
            )
        )
    }

    private fun postPlayerOpenEvent() {
        eventReceiver.post(event = MediaContentSubtitleSettingsClickEvent)
    }

    /**
     * Each device is described as "deviceName-dramaId", for example "TV-345", in list order.
     */
    private fun postChapterRangesEvent(data: PlayableData, list: List<PlaybackAuthDevice>) {
        val deviceNames = list.map { deviceInfo -> "${deviceInfo.deviceName}-${deviceInfo.dramaId}" }
        eventReceiver.post(
            event = PlaybackAuthImpressionEvent(
                contentId = data.dramaId ?: "",
                detailInfo = deviceNames,
                videoId = data.episodeId ?: ""
            )
        )
    }

    private fun postSkipEvent(data: PlayableData) {
        eventReceiver.post(
            event = PlaybackAuthRetryPassEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: ""
            )
        )
    }

    private fun postEndCardEvent(data: PlayableData, type: ChapterKind) {
        when (type) {
            ChapterKind.PRELUDE -> eventReceiver.post(
                event = MediaContentSkipPreludeImpressionEvent(
                    contentId = data.dramaId ?: "",
                    videoId = data.episodeId ?: ""
                )
            )
            ChapterKind.RECOMMEND -> eventReceiver.post(
                event = MediaContentSkipPostludeRecommendImpressionEvent(
                    contentId = data.dramaId ?: "",
                    videoId = data.episodeId ?: ""
                )
            )
            ChapterKind.STAY -> eventReceiver.post(
                event = MediaContentSkipPostludeStayImpressionEvent(
                    contentId = data.dramaId ?: "",
                    videoId = data.episodeId ?: ""
                )
            )
            ChapterKind.NEXT -> eventReceiver.post(
                event = MediaContentSkipPostludePlayNextImpressionEvent(
                    contentId = data.dramaId ?: "",
                    videoId = data.episodeId ?: ""
                )
            )
        }
    }

    /**
     * Fires each URL independently. A failure is logged and the loop continues with the next URL,
     * and a null list fires nothing.
     */
    private fun handleTrackingUrls(urls: List<String>?) {
        val firer = UrlFirer()
        urls?.forEach { url ->
            try {
                firer.fire(url)
            } catch (e: Exception) {
                Logger.error(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    private fun postVolumeEvent(data: PlayableData, volume: Int) {
        // The speed value is read before the capture is refreshed.
        val speedSecond = playerCapture()?.latest?.let { StreamSnapshot.from(it).index }
        pauseCapturedPlayer()
        val snapshot = playerCapture()?.latest?.let { StreamSnapshot.from(it) }
        // previousVolume takes the index read before the capture, while the other previous* fields
        // come from the snapshot taken after it.
        val event = DramaPlayerSettingEvent(
            previousResolution = snapshot?.level,
            previousLanguage = snapshot?.name,
            previousSpeed = snapshot?.ratio,
            previousVolume = speedSecond,
            previousContentPosition = snapshot?.seconds,
            dramaId = data.dramaId,
            videoType = "EPS",
            videoId = data.episodeId,
            action = "VOLUME",
            value = volume.toString()
        )
        eventPoster.postEvent(event)
    }

    private fun postSubtitleCommit() {
        eventReceiver.post(event = MediaContentSubtitleSettingsVipUpgradeImpressionEvent)
    }

    private fun postSubtitleSetting(buttonTitle: String) {
        eventReceiver.post(event = MediaContentSubtitleSettingsVipUpgradeClickEvent(buttonTitle))
    }

    /**
     * Maps each subtitle size to its own menu-item flag. All three sizes are covered.
     */
    private fun postSubtitleSizeFlag(size: SubtitleSettings.Size) {
        when (size) {
            SubtitleSettings.Size.Large -> postPlaybackSettingFlag("SUB_SIZE_LARGE")
            SubtitleSettings.Size.Medium -> postPlaybackSettingFlag("SUB_SIZE_MEDIUM")
            SubtitleSettings.Size.Small -> postPlaybackSettingFlag("SUB_SIZE_SMALL")
        }
    }

    /**
     * Posts a subtitle-menu click event carrying the given flag string.
     */
    private fun postPlaybackSettingFlag(flag: String) {
        eventReceiver.post(event = MediaContentSubtitleSettingsMenuItemClickEvent(flag))
    }

    /**
     * Posts the speed click, then a boost event, then a setting event with the speed formatted by
     * StreamSnapshot's formatRatio extension.
     */
    private fun postSpeedEvent(data: PlayableData, params: SpeedParams) {
        eventReceiver.post(
            event = MediaContentSpeedClickEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                currentTimeSecond = playTimestampProvider() / 1000L,
                selectedValue = params.speed.toString()
            )
        )

        // Normal speed counts as cancelling the boost. Any other SpeedParams counts as a boost
        // click.
        eventReceiver.post(
            event = PlayerSpeedChangeEvent(
                action = when (params) {
                    is SpeedParams.Normal -> "boost_cancel"
                    else -> "boost_click"
                },
                dramaId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                videoType = "episode"
            )
        )

        // Captures before buildPlaybackEvent reads latest, the same ordering as in the seek and
        // quality events.
        pauseCapturedPlayer()
        val event = buildPlaybackEvent(data, "SPEED", StreamSnapshot.run { params.speed.formatRatio() })
        eventPoster.postEvent(event = event)
    }

    private fun postQualityEvent(data: PlayableData, params: ResolutionParams) {
        // The click label is the bare number from ResolutionUtils with no "p" suffix and no
        // positivity check, which differs from formatResolution.
        val label = when (params) {
            is ResolutionParams.Auto -> "auto"
            else -> ResolutionUtils.toLabel(params.width, params.height).toString()
        }
        eventReceiver.post(
            event = QualityClickEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                currentTimeSecond = playTimestampProvider() / 1000L,
                selectedValue = label
            )
        )

        pauseCapturedPlayer()
        // The setting value comes from the requested height through StreamSnapshot's formatLevel
        // extension, not from the label computed above.
        val event = buildPlaybackEvent(data, "QUALITY", StreamSnapshot.run { params.height.formatLevel() })
        eventPoster.postEvent(event = event)
    }

    /**
     * Content fields shared by the EventTracker reports. The duration is in whole seconds, and
     * episodeNumber holds the episode id string.
     */
    private class ContentMeta(
        val contentCast: Array<String>,
        val contentChannels: Array<String>,
        val contentEpisodeId: String,
        val contentGenres: Array<String>,
        val contentId: String,
        val contentName: String,
        val contentRating: String,
        val contentStartYear: String,
        val contentTotalDurationSec: Int,
        val episodeName: String,
        val episodeNumber: String,
        val isContentInSchedule: Boolean,
        val isSvod: Boolean
    )

    /**
     * Snapshot of one episode taken when a playback report is built. Position and duration are in
     * milliseconds.
     */
    private data class EpisodeTrackMeta(
        val episodeId: String,
        val episodeName: String?,
        val positionMillis: Long,
        val durationMillis: Long
    )
}

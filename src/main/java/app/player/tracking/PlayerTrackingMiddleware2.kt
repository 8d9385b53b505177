/*
 * Watches player Redux actions as they pass through the store and turns selected ones into
 * analytics: typed events posted to the EventReceiver, playback and control reports sent to the
 * EventTracker, and sponsor impression URLs fired through UrlFirer. intercept matches each
 * recognized action to a private helper and then hands the action on to next. Mutable fields
 * shared across calls hold the current and last reported episode, whether the last report was
 * "video ended", the last play-when-ready flag, the media duration and the last known video
 * height. Because of this, order matters: an initial MediaReady must set the current episode
 * before trackPlayerEvent will report anything for it.
 */
package app.player.tracking

import analytics2.EventTracker
import app.partner.feature.MemberManager
import app.player.redux.PlayerAction
import app.playback.state.ControllerEvent
import app.playback.state.ErrorAction
import app.playback.state.PlayerAction2
import app.playback.state.PlayerEvent
import app.playback.state.SpeedAction
import app.playback.state.SponsorLogoAction
import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import app.tracker.event.BehindTheScenesPlayEvent
import app.tracker.event.BehindTheScenesStartEvent
import app.tracker.event.ContentPlaybackEvent
import app.tracker.event.DramaActionEvent
import app.tracker.event.DramaVideoDoneEvent
import app.tracker.event.MediaBTSClipPreviewClickEvent
import app.tracker.event.MediaBTSClipPreviewImpressionEvent
import app.tracker.event.MediaBTSProgressBarEvent
import app.tracker.event.MediaBTSSpeedClickEvent
import app.tracker.event.NextAutoPlayEvent
import app.tracker.event.PlayerClipPreviewClickEvent
import app.tracker.event.PlayerSpeedChangeEvent
import app.tracker.event.PlaybackSpeedEvent
import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import com.welsavo.tracker.EventReceiver
import tracking.UrlFirer
import logging.Logger

/**
 * The three provider lambdas are called each time a report is built, so reports carry the player's
 * values at the moment an action passes, not at construction time.
 */
class PlayerTrackingMiddleware2(
    private val memberManager: MemberManager,
    private val playTimestampProvider: () -> Long,
    private val playingVideoHeightProvider: () -> Int?,
    private val playingSpeedProvider: () -> Float?,
    private val eventReceiver: EventReceiver,
    private val amplitudeTracker: EventTracker
) : Middleware<PlayerOfficialState> {

    companion object {
        /**
         * Used as the Logger tag when firing a tracking URL throws.
         */
        private val TAG = PlayerTrackingMiddleware2::class.java.simpleName
    }

    /**
     * Episode set by trackPlaybackProgress; trackPlayerEvent reports only for this episode, and
     * DismissError clears it.
     */
    private var currentContentId: String? = null
    /**
     * Last episode that got a non-pause report from trackPlayerEvent; further reports for it are
     * blocked until MediaReady for the same episode or DismissError clears it.
     */
    private var lastContentId: String? = null
    /**
     * True only after a "video ended" report, so that a following "leave" gets past the
     * lastContentId block.
     */
    private var endedByVideo = false
    /**
     * Null until the first PlayerStateChanged, so the first state seen can never count as a pause.
     */
    private var lastPlaying: Boolean? = null
    /**
     * Holds the media duration in ms from the last MediaReady, 0 when unknown, and serves as the
     * duration in trackPlayerEvent and trackAmplitudeEvent reports.
     */
    private var playheadMs: Long = 0

    /**
     * Last positive video height as text; stays "" until the provider gives one.
     */
    private var lastVideoHeight = ""

    /**
     * The state passed in is the state before next handles this action, so checks such as the
     * speed comparison see the old values. After the tracking side effects, the action goes on to
     * next unchanged.
     */
    override fun intercept(
        state: PlayerOfficialState,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<PlayerOfficialState>
    ): ReduxAction {
        when (action) {
            is PlayerAction.PlayerDetached -> {
                trackPlayerEvent("leave", state)
            }
            is PlayerAction.MediaFinish -> {
                // When another item follows, no "video ended" is reported, so endedByVideo keeps
                // its value.
                if (!action.hasNext) trackPlayerEvent("video ended", state)
            }
            is PlayerAction.MediaPreparing -> {
                // Cleared so a new media item does not report the previous item's height.
                lastVideoHeight = ""
            }
            is PlayerAction.MediaReady -> {
                playheadMs = action.durationInMillis ?: 0
                // Runs before trackPlaybackProgress so that an episode becoming ready again can
                // have its trackPlayerEvent reports go through again.
                clearLastContentId(state)
                // Only the initial ready reports playback start; later ready actions just refresh
                // the stored duration.
                if (action.initialReady) trackPlaybackProgress(state, action)
            }
            is PlayerAction.PlayerStateChanged -> {
                // A pause is reported only on a true-to-false change: true then false reports
                // "pause", false then false reports nothing.
                if (lastPlaying == true && !action.isPlayWhenReady) {
                    trackPlayerEvent("pause", state)
                }
                lastPlaying = action.isPlayWhenReady
            }
            is ErrorAction.ShowErrorUi -> trackPlayerEvent("error", state)
            is ErrorAction.DismissError -> {
                // With both ids cleared, the next initial MediaReady reports the episode again.
                currentContentId = null
                lastContentId = null
            }

            is PlayerEvent.PlayerBackPress -> {
                withPlayableData(state) {
                    postPlayerOpenEvent(it)
                }
            }
            is PlayerEvent.PlayerVisibility -> {
                withPlayableData(state) {
                    postHomeEvent(action.visible, it)
                }
            }
            is PlayerEvent.AutoPlayNextEpisode -> {
                withPlayableData(state) {
                    postBehindTheScenesEvent(it)
                }
                // Also passes through trackPlayerEvent's episode checks, so it may be dropped
                // while DramaVideoDoneEvent above is still posted.
                trackPlayerEvent("next episode", state)
            }
            is PlayerEvent.PlayStarting -> {
                postSectionChangedEvent(action.contentId, action.videoId, action.position)
            }
            is PlayerEvent.PlayEffective -> {
                withPlayableData(state) {
                    postQualityChangedEvent(it, action.indexOfEffective)
                }
            }
            is PlayerEvent.PlayEffectiveClose -> {
                withPlayableData(state) {
                    postClosePlayerEvent(
                        it,
                        action.accumulation,
                        action.duration
                    )
                }
            }
            is ControllerEvent.ShowController -> {
                // The MediaBTSProgressBarEvent is posted only when the action asks for it.
                if (action.requireTrace) {
                    withPlayableData(state) {
                        postPauseEvent(it)
                    }
                }
            }
            is PlayerAction2.PlayFromStart -> {
                trackAmplitudeEvent(
                    state,
                    "restart",
                    "direct",
                    null
                )
            }
            is PlayerAction2.PlayNext -> {
                trackAmplitudeEvent(
                    state,
                    "next episode",
                    "direct",
                    null
                )
            }
            is PlayerAction2.ToggleFullscreen -> {
                withPlayableData(state) {
                    postProgressEvent(it)
                }
            }
            is PlayerAction2.SeekTo -> {
                withPlayableData(state) {
                    postSeekEvents(it, action.position)
                }
            }
            is PlayerAction2.ShowSpeedMenu -> {
                withPlayableData(state) {
                    postPositionEvent(it)
                }
                trackAmplitudeEvent(
                    state,
                    "playback speed",
                    "open",
                    null
                )
            }
            is SpeedAction.SelectSpeed -> {
                // Compares against the speed in the pre-action state, so choosing the speed
                // already in effect posts nothing.
                if (action.currentSpeedParams != state.currentSpeedParams) {
                    withPlayableData(state) {
                        postSpeedEvent(it, action.currentSpeedParams)
                    }
                    trackAmplitudeEvent(
                        state,
                        "playback speed",
                        "commit",
                        action.currentSpeedParams.speed.toString()
                    )
                }
            }
            is SponsorLogoAction.ResourceReady -> {
                // Each impression URL is fired in list order, and one failure does not stop the
                // rest.
                fireTrackingUrls(action.quavoNiaSponsorLogo.impressionUrls)
            }
        }
        return next.proceed(state, action, dispatchFunction)
    }

    /**
     * Reports only when the playable data has an episode id equal to currentContentId. An episode
     * that already has a non-pause report is skipped unless this is "leave" right after "video
     * ended". For example, "video ended" for E sets lastContentId to E and endedByVideo to true; a
     * following "leave" is forced through and resets the flag; a second "leave" is then blocked.
     */
    private fun trackPlayerEvent(action: String, state: PlayerOfficialState) {
        state.playerState?.playableData?.run {
            val episodeId = this.episodeId ?: return
            if (episodeId != currentContentId) return
            val shouldForce = action == "leave" && endedByVideo
            if (episodeId == lastContentId && !shouldForce) return
            // Pauses do not set lastContentId, so each pause reports until the first non-pause
            // report. After that, pauses for the episode are blocked as well.
            if (action != "pause") {
                lastContentId = episodeId
            }
            // Any report other than "video ended" clears the flag. Blocked calls returned earlier
            // and leave it as it was.
            endedByVideo = action == "video ended"

            val programDetailInfo = state.dramaInfo
            val durationSeconds = EventTracker.millisToSeconds(playheadMs)
            // Progress comes from the current play timestamp, and the duration from playheadMs;
            // both go through EventTracker's helpers before reporting.
            val progressSeconds = EventTracker.calcProgressSeconds(playTimestampProvider(), playheadMs)
            amplitudeTracker.reportPlaybackAction(
                action,
                programDetailInfo?.categories?.mapNotNull { it.alternative }?.toTypedArray() ?: arrayOf(),
                programDetailInfo?.channelIds?.map { it.toInt().toString() }?.toTypedArray() ?: arrayOf(),
                "${this.dramaId}_$episodeId",
                programDetailInfo?.casts?.mapNotNull { it.name }?.toTypedArray() ?: arrayOf(),
                this.dramaId ?: "",
                programDetailInfo?.dramaName ?: "",
                EventTracker.percentOf(
                    progressSeconds,
                    durationSeconds
                ),
                programDetailInfo?.episodeTotal?.toString() ?: "",
                programDetailInfo?.year?.toString() ?: "",
                progressSeconds,
                durationSeconds.toDouble(),
                this.mediaTitle ?: "",
                episodeId,
                EventTracker.isOngoingStatus(programDetailInfo?.dramaStatus),
                programDetailInfo?.isVip ?: false,
                playingQuality = videoHeight,
                contentProvider = null,
                serviceZone = "extra"
            )
        }
    }

    /**
     * Reports once per episode: if the ready episode already equals currentContentId, nothing is
     * sent. A null episode id does not return early; it sets currentContentId to null and reports
     * with "" as the episode id.
     */
    private fun trackPlaybackProgress(state: PlayerOfficialState, mediaReady: PlayerAction.MediaReady) {
        state.playerState?.playableData?.run {
            val episodeId = this.episodeId
            if (episodeId != null && episodeId == currentContentId) return
            currentContentId = episodeId
            // Reads the duration from the action itself rather than from playheadMs, using 0 when
            // it is missing.
            val durationMs = mediaReady.durationInMillis ?: 0L
            val programDetailInfo = state.dramaInfo
            val durationSeconds = EventTracker.millisToSeconds(durationMs)
            val progressSeconds = EventTracker.calcProgressSeconds(playTimestampProvider(), durationMs)
            amplitudeTracker.reportPlaybackQuality(
                programDetailInfo?.categories?.mapNotNull { it.alternative }?.toTypedArray() ?: arrayOf(),
                programDetailInfo?.channelIds?.map { it.toInt().toString() }?.toTypedArray() ?: arrayOf(),
                "${this.dramaId}_$episodeId",
                programDetailInfo?.casts?.mapNotNull { it.name }?.toTypedArray() ?: arrayOf(),
                this.dramaId ?: "",
                programDetailInfo?.dramaName ?: "",
                EventTracker.percentOf(
                    progressSeconds,
                    durationSeconds
                ),
                programDetailInfo?.episodeTotal?.toString() ?: "",
                programDetailInfo?.year?.toString() ?: "",
                progressSeconds,
                durationSeconds.toDouble(),
                this.mediaTitle ?: "",
                episodeId ?: "",
                EventTracker.isOngoingStatus(programDetailInfo?.dramaStatus),
                programDetailInfo?.isVip ?: false,
                playingQuality = videoHeight,
                contentProvider = null,
                serviceZone = "extra"
            )
        }
    }

    /**
     * Posts two events for a seek. The position is in ms and is cut to whole seconds, for example
     * 90500 becomes 90.
     */
    private fun postSeekEvents(data: PlayableData, position: Long) {
        val dramaId = data.dramaId ?: ""
        val episodeId = data.episodeId ?: ""
        eventReceiver.post(
            MediaBTSClipPreviewClickEvent(
                contentId = dramaId,
                videoId = episodeId,
                clipTimeSecond = (position / 1000)
            )
        )
        eventReceiver.post(
            PlayerClipPreviewClickEvent(
                dramaId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                videoType = "behind_the_scenes"
            )
        )
    }

    /**
     * Posted on ToggleFullscreen. The current play timestamp is divided by 1000 to whole seconds.
     */
    private fun postProgressEvent(data: PlayableData) {
        eventReceiver.post(
            MediaBTSClipPreviewImpressionEvent(
                data.dramaId ?: "",
                data.episodeId ?: "",
                playTimestampProvider() / 1000
            )
        )
    }

    /**
     * The index comes from PlayEffective, and the VIP flag comes from the member profile at
     * posting time, not from the drama info.
     */
    private fun postQualityChangedEvent(data: PlayableData, index: Int) {
        eventReceiver.post(
            BehindTheScenesPlayEvent(
                data.dramaId ?: "",
                data.episodeId ?: "",
                index,
                memberManager.getProfile().isVip
            )
        )
    }

    /**
     * Accumulation and duration are passed through as decimal strings without unit conversion; the
     * fields that have no data here are sent as "".
     */
    private fun postClosePlayerEvent(data: PlayableData, accumulation: Long, duration: Long) {
        eventReceiver.post(
            ContentPlaybackEvent(
                dramaId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                tvId = "",
                productType = "VOD",
                scheduleType = "",
                videoType = "behind_the_scenes",
                playDuration = "$accumulation",
                videoLength = "$duration",
                type = "ClosePlayer",
                groupId = "",
                source = ""
            )
        )
    }

    /**
     * Posted on ShowController when requireTrace is set, with the current play timestamp in whole
     * seconds.
     */
    private fun postPauseEvent(data: PlayableData) {
        eventReceiver.post(
            MediaBTSProgressBarEvent(
                data.dramaId ?: "",
                data.episodeId ?: "",
                playTimestampProvider() / 1000
            )
        )
    }

    /**
     * Takes its ids from the action rather than from the state, so it posts even when the state
     * has no playable data.
     */
    private fun postSectionChangedEvent(contentId: String?, videoId: String?, position: Long) {
        val event = BehindTheScenesStartEvent(
            contentId = contentId ?: "",
            videoId = videoId ?: "",
            playStartTimeSecond = (position / 1000),
            userIsVip = memberManager.getProfile().isVip
        )
        eventReceiver.post(event)
    }

    /**
     * Posted when the player auto-plays the next episode.
     */
    private fun postBehindTheScenesEvent(data: PlayableData) {
        eventReceiver.post(
            DramaVideoDoneEvent(
                data.dramaId ?: "",
                data.episodeId ?: "",
                "behind_the_scenes"
            )
        )
    }

    /**
     * Posted on a back press from the player.
     */
    private fun postPlayerOpenEvent(data: PlayableData) {
        eventReceiver.post(
            NextAutoPlayEvent(
                data.dramaId ?: "",
                data.episodeId ?: "",
                "behind_the_scenes"
            )
        )
    }

    /**
     * A visible player maps to "home_in" and a hidden one to "home_out".
     */
    private fun postHomeEvent(isHomeIn: Boolean, data: PlayableData) {
        val content = if (isHomeIn) {
            "home_in"
        } else {
            "home_out"
        }
        eventReceiver.post(
            DramaActionEvent(
                content,
                data.dramaId ?: "",
                data.episodeId ?: "",
                videoType = "behind_the_scenes"
            )
        )
    }

    private fun postSpeedEvent(data: PlayableData, params: SpeedParams) {
        eventReceiver.post(
            MediaBTSSpeedClickEvent(
                contentId = data.dramaId ?: "",
                videoId = data.episodeId ?: "",
                currentTimeSecond = playTimestampProvider() / 1000,
                selectedValue = params.speed.toString()
            )
        )
        // The Normal speed counts as a cancel and any other speed as a click; for example, going
        // from 1.5x back to Normal posts "boost_cancel".
        val action = when (params) {
            is SpeedParams.Normal -> {
                "boost_cancel"
            }
            else -> {
                "boost_click"
            }
        }
        eventReceiver.post(
            PlayerSpeedChangeEvent(
                action,
                data.dramaId ?: "",
                data.episodeId ?: "",
                videoType = "behind_the_scenes"
            )
        )
    }

    /**
     * Posted when the speed menu opens, with the current play timestamp in whole seconds.
     */
    private fun postPositionEvent(data: PlayableData) {
        eventReceiver.post(
            PlaybackSpeedEvent(
                data.dramaId ?: "",
                data.episodeId ?: "",
                playTimestampProvider() / 1000
            )
        )
    }

    /**
     * Clears the block only when the episode now ready is the one last reported; a different
     * episode leaves lastContentId as it is.
     */
    private fun clearLastContentId(state: PlayerOfficialState) {
        state.playerState?.playableData?.episodeId?.let { episodeId ->
            if (episodeId == lastContentId) lastContentId = null
        }
    }

    /**
     * Unlike trackPlayerEvent, there is no currentContentId or lastContentId check, so each
     * restart, next and speed action reports whenever the playable data has an episode id.
     */
    private fun trackAmplitudeEvent(
        state: PlayerOfficialState,
        action: String,
        target: String,
        extra: String?
    ) {
        state.playerState?.playableData?.run {
            val episodeId = this.episodeId ?: return
            val programDetailInfo = state.dramaInfo
            val durationSeconds = EventTracker.millisToSeconds(playheadMs)
            val progressSeconds = EventTracker.calcProgressSeconds(playTimestampProvider(), playheadMs)
            amplitudeTracker.reportControlInteraction(
                programDetailInfo?.categories?.mapNotNull { it.alternative }?.toTypedArray() ?: arrayOf(),
                programDetailInfo?.channelIds?.map { it.toInt().toString() }?.toTypedArray() ?: arrayOf(),
                "${this.dramaId}_$episodeId",
                programDetailInfo?.casts?.mapNotNull { it.name }?.toTypedArray() ?: arrayOf(),
                this.dramaId ?: "",
                programDetailInfo?.dramaName ?: "",
                EventTracker.percentOf(
                    progressSeconds,
                    durationSeconds
                ),
                programDetailInfo?.episodeTotal?.toString() ?: "",
                programDetailInfo?.year?.toString() ?: "",
                progressSeconds,
                durationSeconds.toDouble(),
                action,
                this.mediaTitle ?: "",
                episodeId,
                target,
                EventTracker.isOngoingStatus(programDetailInfo?.dramaStatus),
                programDetailInfo?.isVip ?: false,
                serviceZone = "extra",
                contentProvider = null
            )
        }
    }

    /**
     * Fire all tracking urls without skip any one.
     *
     * @param list list of urls
     */
    private fun fireTrackingUrls(list: List<String>?) {
        sendTrackingUrls(list)
    }

    /**
     * Fires each url; a url that throws is logged and skipped.
     */
    private fun sendTrackingUrls(list: List<String>?) {
        // A null list fires nothing; one UrlFirer is used for the whole list.
        val firer = UrlFirer()
        list?.forEach { entity ->
            try {
                firer.fire(entity)
            } catch (e: Exception) {
                Logger.error(TAG, "Fire invalid url tracking occur exception. ", e)
            }
        }
    }

    /**
     * Runs the block only when the state has PlayableData, so every post helper called through it
     * is silently skipped without it.
     */
    private inline fun withPlayableData(
        state: PlayerOfficialState,
        afterAction: (data: PlayableData) -> Unit
    ) {
        state.playerState?.playableData?.let {
            afterAction(it)
        }
    }

    /**
     * Keeps the last positive height so that a null or 0 reading does not blank the report. For
     * example, 720 then null gives "720" both times, until MediaPreparing resets it to "".
     */
    private val videoHeight: String
        get() {
            val result = playingVideoHeightProvider()
            if (result != null && result > 0) {
                lastVideoHeight = result.toString()
            }
            return lastVideoHeight
        }

    private val playingSpeed: String?
        get() = playingSpeedProvider()?.toString()
}

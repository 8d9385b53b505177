/*
 * Turns player actions into analytics events and posts them before passing each action on
 * unchanged to the next middleware. Most events go to eventReceiver; the volume-setting and
 * channel-play events go to eventPoster and carry stream details read from a PlayerCapture. The
 * capture is fetched through the playerCapture function on every use, so it may be null at any
 * call, and every field read from it is then null. Channel, drama and episode fields come from the
 * incoming state, and nullable values rendered with toString become the text "null".
 */
package app.player.fast2

import app.player2.PlayerCapture
import tracking.ChannelPlayEvent
import tracking.ChannelPlayerSettingEvent
import app.childlock.ChildLock
import com.welsavo.app.brivetec.tv.player.entity.PlayableData
import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastState
import com.welsavo.tracker.EventReceiver
import app.home.model.FastLiveProgram
import app.home.model.FastProgram
import app.home.model.ProgramType
import app.playback6.AlertAction
import app.playback6.ChannelAction
import app.playback6.ControlEvent
import app.playback6.PlaybackAction
import app.playback6.PlaybackEvent
import app.playback6.SmartSponsorLogoEvent
import logging.Logger
import app.partner.feature.MemberManager
import app.playback.state.PlayerEvent
import app.player.redux.PlayerAction
import poster.EventPoster
import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import app.stream.StreamSnapshot
import app.tracker.event.ContentPlaybackEvent
import app.tracker.event.FastChangeChannelBehaviorEvent
import app.tracker.event.FastEffectivePlayEvent
import app.tracker.event.FastExitClickEvent
import app.tracker.event.FastExitImpressionEvent
import app.tracker.event.FastPlayEvent
import app.tracker.event.FastPlayerCreateEvent
import app.tracker.event.FastToVodClickEvent
import app.tracker.event.FastToVodImpressionEvent
import app.tracker.event.PinEntryEvent
import tracking.UrlFirer

/**
 * playerCapture is a provider rather than a fixed instance, so each event reads whichever capture
 * exists at that moment.
 */
internal class DravoVexAnalyticsMiddleware(
    private val eventReceiver: EventReceiver,
    private val eventPoster: EventPoster,
    private val memberManager: MemberManager,
    private val playerCapture: () -> PlayerCapture?,
) : Middleware<PlayerFastState> {
    companion object {
        private val TAG = DravoVexAnalyticsMiddleware::class.java.simpleName
    }

    override fun intercept(
        state: PlayerFastState,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<PlayerFastState>,
    ): ReduxAction {
        when (action) {
            is PlayerAction.MediaPreparing -> postClickPlay(state, action.playableData)
            is PlayerAction.MediaReady -> {
                // If no snapshot has been kept yet when media becomes ready, one is requested with
                // keepLatest = true.
                if (playerCapture.invoke()?.latest == null) {
                    pauseCapture()
                }
            }
            is AlertAction.ShowAlert -> postInputEvent(state, action.alertType)
            is SmartSponsorLogoEvent.ResourceReady -> handleTrackingUrls(action.quavoNiaSponsorLogo.impressionUrls)
            is PlaybackAction.FetchedFastInfo -> {
                // The open-player event is posted only while state.isFirstCreate is set, so later
                // fast-info fetches post nothing.
                if (state.isFirstCreate) {
                    postOpenPlayer(
                        action.fastId,
                        action.fastInfo.scheduleType,
                        action.currentProgram,
                        action.currentLiveProgram,
                        action.position,
                        action.sourceName)
                }
            }
            is PlaybackEvent.FastChangeChannel -> postChangeChannel(
                state,
                action.actionValue,
                action.previousId,
                action.nextId,
                action.currentPosition,
                action.previousDramaId,
                action.nextDramaId,
                action.previousScheduleType,
                action.nextScheduleType
            )
            is PlaybackEvent.VolumeChange -> postVolumeChange(state, action.volume)
            is ControlEvent.Pause -> postPlaybackEnd(state)
            is ChannelAction.ToVodClicked,
            is ChannelAction.ToVodSelected -> postPlaybackStart(state)
            is PlaybackEvent.Back -> postChannelSelected(state)
            is PlaybackEvent.ExitClick -> postExitDravoVex(state, action.isExit)
            is PlayerEvent.PlayEffective -> postEffectivePlay(state, action.indexOfEffective)
            is PlayerEvent.PlayEffectiveClose -> postClosePlayer(state, action.accumulation, action.duration)
        }
        // Events are built from the state passed in, before next.proceed is called; the action is
        // forwarded whichever branch ran.
        return next.proceed(state, action, dispatchFunction)
    }


    /**
     * A new UrlFirer is created per call; a null list fires nothing.
     */
    private fun handleTrackingUrls(urls: List<String>?) = UrlFirer().run { fireTrackingUrls(urls) }

    /**
     * Each URL is fired on its own: an exception from one is logged and the loop goes on with the
     * next.
     */
    private fun UrlFirer.fireTrackingUrls(urls: List<String>?) = urls?.forEach { url ->
        try {
            fire(url)
        } catch (e: Exception) {
            Logger.appLogger.error(TAG, "Fire invalid url tracking occur exception. ", e)
        }
    }

    private fun postVolumeChange(state: PlayerFastState, volume: Int) {
        // The index is read before the capture is paused, the other values after it.
        val playbackData = getCaptureState()?.let(::toPlaybackData)
        pauseCapture()
        // previousVolume therefore comes from the older snapshot and the other previous values
        // from the one just captured; each is null if there is no capture or no latest snapshot.
        val currentData = getCaptureState()?.let(::toPlaybackData)
        eventPoster.postEvent(
            ChannelPlayerSettingEvent(
                previousResolution = currentData?.level,
                previousLanguage = currentData?.name,
                previousSpeed = currentData?.ratio,
                previousVolume = playbackData?.index,
                previousContentPosition = currentData?.seconds,
                channelId = state.fastId.toString(),
                scheduleType = state.channelChange?.scheduleType,
                scheduleId = state.channelChange?.currentSchedule?.id.toString(),
                action = "VOLUME",
                value = volume.toString(),
            )
        )
    }

    private fun postInputEvent(
        state: PlayerFastState,
        lockScreen: ChildLock.LockScreen,
    ) {
        // Only the INPUT lock screen produces a PIN entry event; any other alert type is ignored.
        if (lockScreen == ChildLock.LockScreen.INPUT) {
            eventReceiver.post(
                PinEntryEvent(
                    tvId = state.fastId.toString(),
                    scheduleType = toPlayTypeLabel(state.channelChange?.scheduleType),
                    dramaId = state.playerState?.playableData?.dramaId.toString(),
                    videoId = state.playerState?.playableData?.episodeId.toString(),
                    videoType = "episode",
                )
            )
        }
    }

    private fun postOpenPlayer(
        fastId: Int,
        scheduleType: String,
        program: FastProgram?,
        liveProgram: FastLiveProgram?,
        position: Long,
        sourceName: String?,
    ) {
        // VIP members are reported as svod and everyone else as avod; the same rule is repeated
        // for the effective-play and click-play events.
        val subscriptionType = if (memberManager.getProfile().isVip) {
            "svod"
        } else {
            "avod"
        }
        // The content id falls back to the live program id; if both are absent the result is the
        // text "null".
        val contentId = program?.dramaId ?: liveProgram?.id.toString()
        val contentType = if (program == null) null else "episode"

        // Position is in milliseconds and truncated to whole seconds, e.g. 125400 becomes 125.
        eventReceiver.post(
            FastPlayerCreateEvent(
                accountState = subscriptionType,
                source = sourceName ?: "",
                type = "OpenPlayer",
                dramaId = contentId,
                tvId = fastId.toString(),
                productType = "FAST",
                scheduleType = toPlayTypeLabel(scheduleType),
                videoId = program?.episodeId.toString(),
                videoType = contentType ?: "null",
                playStartTime = (position / 1000).toInt()
            )
        )
    }

    /**
     * Posts two events: one to eventReceiver with the effective index, and one to eventPoster with
     * stream details.
     */
    private fun postEffectivePlay(state: PlayerFastState, index: Int) {
        val subscriptionType = if (memberManager.getProfile().isVip) {
            "svod"
        } else {
            "avod"
        }
        // A missing fastId is reported as "-1" here, whereas the other events render it as "null".
        eventReceiver.post(
            FastEffectivePlayEvent(
                subscriptionType,
                resolveContentId(state),
                index,
                "EffectivePlay",
                (state.fastId ?: -1).toString(),
                "FAST",
                toPlayTypeLabel(state.channelChange?.scheduleType),
                state.playerState?.playableData?.episodeId ?: "",
                resolveContentType(state)
            )
        )

        // Transforms a capture it does not keep as latest (keepLatest = false). All fields are null
        // when no capture exists.
        val playbackData = playerCapture.invoke()?.captureAndTransform<StreamSnapshot?>(keepLatest = false) { playbackData ->
            toPlaybackData(playbackData)
        }

        // Stream fields come from the transformed capture above and are all null when no capture
        // exists; channel and schedule fields come from state.
        eventPoster.postEvent(
            ChannelPlayEvent(
                resolution = playbackData?.level,
                language = playbackData?.name,
                speed = playbackData?.ratio,
                volume = playbackData?.index,
                contentPosition = playbackData?.seconds,
                channelId = state.fastId.toString(),
                scheduleType = state.channelChange?.scheduleType,
                scheduleId = state.channelChange?.currentSchedule?.id.toString()
            )
        )

    }

    private fun postChangeChannel(
        state: PlayerFastState,
        action: String?,
        previousId: String?,
        nextId: String?,
        currentPosition: Long,
        previousDramaId: String?,
        nextDramaId: String?,
        previousScheduleType: String?,
        nextScheduleType: String?,
    ) {
        // Every nullable argument is passed through toString, so a null id or schedule type
        // appears as "null" rather than being left out.
        eventReceiver.post(
            FastChangeChannelBehaviorEvent(
                "change_fast_channel",
                action.toString(),
                nextDramaId.toString(),
                previousDramaId.toString(),
                previousScheduleType.toString(),
                nextScheduleType.toString(),
                nextId.toString(),
                previousId.toString(),
                (currentPosition / 1000).toInt(),
                state.playerState?.playableData?.episodeId.toString(),
                resolveContentType(state)
            )
        )
    }

    /**
     * Posted on PlayEffectiveClose, with the accumulated and total durations sent as text and
     * resolveContentId supplying the drama id.
     */
    private fun postClosePlayer(state: PlayerFastState, accumulation: Long, duration: Long) {
        // Live schedules report no duration; all other schedule types send it as a string.
        eventReceiver.post(
            ContentPlaybackEvent(
                resolveContentId(state),
                state.playerState?.playableData?.episodeId ?: "",
                state.fastId.toString(),
                "FAST",
                toPlayTypeLabel(state.channelChange?.scheduleType),
                "episode",
                accumulation.toString(),
                if (state.channelChange?.scheduleType == ProgramType.Live.value) null else duration.toString(),
                "ClosePlayer",
                "",
                "",
            )
        )
    }

    private fun postClickPlay(
        state: PlayerFastState,
        data: PlayableData,
    ) {
        val subscriptionType = if (memberManager.getProfile().isVip) {
            "svod"
        } else {
            "avod"
        }
        // The drama id is taken from the action's playable data first and from the current live
        // program second, and the content type depends on the action's episodeId rather than the
        // state's.
        eventReceiver.post(
            FastPlayEvent(
                subscriptionType,
                data.dramaId ?: state.channelChange?.currentSchedule?.liveProgram?.id.toString(),
                data.episodeId.toString(),
                state.fastId.toString(),
                "FAST",
                toPlayTypeLabel(state.channelChange?.scheduleType),
                if (data.episodeId == null) "null" else "episode",
                (data.mediaPositionMs / 1000).toInt(),
                "ClickPlay"
            )
        )
    }

    private fun postExitDravoVex(state: PlayerFastState, exit: Boolean) {
        // isExit chooses between the exit and cancel-exit labels for the same click event.
        eventReceiver.post(
            FastExitClickEvent(
                if (exit) "exit_fast_channel" else "cancel_exit_fast_channel",
                toPlayTypeLabel(state.channelChange?.scheduleType),
                state.fastId.toString(),
                resolveContentId(state),
                state.playerState?.playableData?.episodeId.toString(),
                resolveContentType(state),
            )
        )
    }

    /**
     * Posted for a Back event; it reports the same channel and content fields as the exit click,
     * but without a label.
     */
    private fun postChannelSelected(state: PlayerFastState) {
        eventReceiver.post(
            FastExitImpressionEvent(
                toPlayTypeLabel(state.channelChange?.scheduleType),
                state.fastId.toString(),
                resolveContentId(state),
                state.playerState?.playableData?.episodeId.toString(),
                resolveContentType(state),
            )
        )
    }

    /**
     * Posted when playback is paused; drama and episode ids come only from the player state, with
     * no live-program fallback.
     */
    private fun postPlaybackEnd(state: PlayerFastState) {
        eventReceiver.post(
            FastToVodImpressionEvent(
                state.fastId.toString(),
                state.playerState?.playableData?.dramaId.toString(),
                state.playerState?.playableData?.episodeId.toString(),
                "episode",
            )
        )
    }

    /**
     * Posted for both ToVodClicked and ToVodSelected with the same fields.
     */
    private fun postPlaybackStart(state: PlayerFastState) {
        eventReceiver.post(
            FastToVodClickEvent(
                state.fastId.toString(),
                state.playerState?.playableData?.dramaId.toString(),
                state.playerState?.playableData?.episodeId.toString(),
                "episode"
            )
        )
    }

    /**
     * Returns the last kept snapshot, or null when there is no capture object or nothing has been
     * kept.
     */
    private fun getCaptureState(): PlayerCapture.Snapshot? = playerCapture.invoke()?.latest

    /**
     * Requests a new capture with keepLatest = true; it does nothing when the capture object is
     * null.
     */
    private fun pauseCapture() {
        playerCapture.invoke()?.capture(keepLatest = true)
    }

    private fun toPlaybackData(snapshot: PlayerCapture.Snapshot): StreamSnapshot = StreamSnapshot.from(snapshot)

    private fun resolveContentId(state: PlayerFastState): String {
        // Prefers the playable data's drama id; otherwise it uses the live program id, which
        // becomes "null" when there is no live program.
        return state.playerState?.playableData?.dramaId
            ?: state.channelChange?.currentSchedule?.liveProgram?.id.toString()
    }

    private fun resolveContentType(state: PlayerFastState): String {
        // Returns the literal string "null", not a Kotlin null, when no episode id is known.
        return if (state.playerState?.playableData?.episodeId != null) "episode" else "null"
    }

    /**
     * Maps known schedule type values to upper-case labels; an unknown or null value gives the
     * text "null".
     */
    private fun toPlayTypeLabel(value: String?): String = when (value) {
        ProgramType.Selected.value -> "SELECTED"
        ProgramType.Marathon.value -> "MARATHON"
        ProgramType.Live.value -> "LIVE"
        else -> "null"
    }
}

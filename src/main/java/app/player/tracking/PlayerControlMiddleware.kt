/*
 * Sits in the store's middleware chain for the player screen and turns playback-related actions
 * into direct calls on the current player and playback controller before passing each action on.
 * intercept is the single entry point: it matches the action, runs the matching helper against
 * whatever playerProvider and changerProvider return at that moment, and then hands the same
 * action to next.proceed. Some helpers write results back into the action, such as play state and
 * seek position, so later middleware and reducers see them. A few schedule follow-up work on the
 * main thread with RxJava delays: either a delayed dispatch or a delayed secondary subtitle
 * selection.
 */
package app.player.tracking

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.playback.state.ControllerEvent
import app.playback.state.DeviceLimitAction
import app.playback.state.DialogAction
import app.playback.state.DialogEvent
import action.EpisodeAction
import app.playback.state.ErrorAction
import app.playback.state.ExitEvent
import app.playback.state.PlaybackCommand
import app.playback.state.PlayerAction2 as PlaybackControlAction
import app.playback.state.PlayerAction as ChapterSkipAction
import app.playback.state.StreamAction as PlaybackFetchEvent
import app.playback.state.QualityAction
import app.playback.state.ResolutionAction
import app.playback.state.SpeedAction
import app.playback.state.SubtitleAction2 as SubtitleAction
import app.playback.state.SubtitleSettingsAction
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SpeedParams
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.SubtitleSettings
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import logging.Logger
import playback2.PlaybackController
import app.playback.model.Chapter
import app.player2.PlayerWrapper
import app.player2.TrackFormat
import app.player.redux.PlayerAction
import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import app.watch.EpisodeUtils
import java.util.Collections
import java.util.concurrent.TimeUnit

/**
 * Both providers are called on every use rather than captured once, so each action acts on the
 * player and controller that exist at that moment; when either returns null the related call is
 * skipped. autoAdvance defaults to false, which leaves MediaFinish without effect here.
 */
class PlayerControlMiddleware(
    private val playerProvider: () -> PlayerWrapper?,
    private val changerProvider: () -> PlaybackController?,
    private val autoAdvance: Boolean = false
) : Middleware<PlayerOfficialState> {
    private val tag = "PlayerCtrlMiddleware"

    /**
     * Dispatches the action once, at least 100 ms later and on the Android main thread, as a
     * separate dispatch instead of inside the intercept call that scheduled it.
     */
    private fun dispatchAfterDelay(action: ReduxAction, dispatchFunction: (ReduxAction) -> Unit) {
        Observable
            .just(Unit)
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dispatchFunction(action) }
    }

    /**
     * Orders resolutions by descending width, so widths 1280 and 1920 sort as 1920 then 1280;
     * height is not compared.
     */
    private class ResolutionComparator : Comparator<ResolutionParams.Params> {
        override fun compare(o1: ResolutionParams.Params?, o2: ResolutionParams.Params?): Int {
            return o2!!.width.compareTo(o1!!.width)
        }
    }

    /**
     * Builds the list from the first video track group only, one entry per track with isSupport
     * set to true, sorted widest first when there are two or more; no player, no groups or an
     * empty first group yields an empty list.
     */
    private fun getResolutions(): List<ResolutionParams> =
        playerProvider()
            ?.videoTrackGroups
            ?.getOrNull(0)
            ?.tracks
            ?.map {
                ResolutionParams.Params(
                    w = it.format.width,
                    h = it.format.height,
                    isSupport = true
                )
            }
            ?.toMutableList()
            ?.also { list ->
                if (list.size > 1) Collections.sort(list, ResolutionComparator())
            }
            ?.also { Logger.log(tag, "supported resolutions: $it") }
            ?: emptyList()

    private fun pausePlayer() {
        playerProvider()?.pause()
    }

    private fun setMuted() {
        playerProvider()?.setVolume(1f)
    }

    private fun resumePlayer() {
        playerProvider()?.resumeIfReady()
    }

    /**
     * Works out the next episode from dramaInfo: with episodes 10, 11 and 12 and a current id of
     * 11, currentIndex is 1 and index 2 is played. If the list is missing, the current id is not
     * found, or the current episode is last (next index 3 equals size 3), the choice is left to
     * the controller's playNext.
     */
    private fun playNextEpisode(state: PlayerOfficialState) {
        val episodes = state.dramaInfo?.episodes
        val currentEpisodeId = state.playerState?.playableData?.episodeId?.toInt()
        val currentIndex =
            episodes?.indexOfFirst { episode -> episode.episodeId == currentEpisodeId } ?: -1
        val nextIndex = currentIndex + 1
        if (episodes == null || currentIndex < 0 || nextIndex >= episodes.size) {
            changerProvider()?.playNext()
            return
        }

        val nextEpisodeId = episodes[nextIndex].episodeId
        // The start position comes from the next episode's watch record plus the prelude end and
        // postlude start in nextPlaybackInfo's chapters; a null result from resolvePosition starts
        // playback at 0.
        val nextRecord = state.watchRecords.firstOrNull { it.episodeAvailable == nextEpisodeId }
        val chapters = state.nextPlaybackInfo?.chapters
        val startPosition = EpisodeUtils.resolvePosition(
            playerPosition = nextRecord?.expiresAt,
            duration = nextRecord?.playedAt ?: 0L,
            oldStartFrom = chapters?.firstOrNull { chapter -> chapter.type == Chapter.ChapterType.PRELUDE }?.end,
            secondLastWatchable = chapters?.firstOrNull { chapter -> chapter.type == Chapter.ChapterType.POSTLUDE }?.start
        )
        changerProvider()?.playItemAt(nextIndex, startPosition ?: 0L)
    }

    /**
     * Returns the play state after the toggle: true when it resumed, false when it paused or when
     * there is no player.
     */
    private fun togglePlayPause(): Boolean {
        val player = playerProvider() ?: return false
        return if (player.isActive) {
            player.pause()
            false
        } else {
            player.resumeIfReady()
            true
        }
    }

    /**
     * Calls resumeIfReady only when the player is already active; an inactive player is left as it
     * is.
     */
    private fun resumeIfPlaying() {
        val player = playerProvider() ?: return
        if (player.isActive) {
            player.resumeIfReady()
        }
    }

    private fun stopPlayer() {
        playerProvider()?.reloadCurrentItem()
    }

    /**
     * Returns the clamped target, or null when there is no player or the duration is not yet
     * positive. With duration 60000, current 55000 and offset 10000 the seek lands on 60000;
     * current 3000 with offset -10000 lands on 0.
     */
    private fun seekRelative(offset: Long): Long? {
        val player = playerProvider() ?: return null
        var duration = player.duration
        if (duration <= 0) return null
        val current = player.currentPosition
        val seek = (current + offset).coerceIn(0, duration)
        player.seekTo(seek)
        return seek
    }

    private fun seekTo(position: Long) {
        playerProvider()?.seekTo(position)
    }

    /**
     * Matches a track by width only, so the first track with the requested width wins whatever its
     * height. Without a match the group's selection is cleared instead; in both cases the group is
     * handed to the player with selectVideoTrack. Returns true only when a matching track was
     * selected.
     */
    private fun applyResolution(params: ResolutionParams): Boolean {
        var isApplied = false
        var format: TrackFormat? = null
        playerProvider()?.videoTrackGroups
            ?.getOrNull(0)
            ?.also { trackGroup ->
                format =
                    trackGroup.tracks.find { trackFormat -> trackFormat.format.width == params.width }
                if (format == null) {
                    trackGroup.clearSelection()
                } else {
                    format?.also { targetFormat ->
                        isApplied = true
                        trackGroup.select(targetFormat)
                    }
                }
                playerProvider()?.selectVideoTrack(trackGroup)
                Logger.log(
                    tag,
                    "change resolution to [${format?.format?.width}, ${format?.format?.height}], with given parameter [${params.width}, ${params.height}]"
                )
            }

        return isApplied
    }

    private fun applySpeed(params: SpeedParams) {
        playerProvider()?.setPlaybackSpeed(params.speed)
    }

    private fun applySubtitleLanguage(config: SubtitleSettings.SubtitleLanguageConfig) {
        val player = playerProvider() ?: return
        val tracks = player.textTrackGroups ?: return
        val primaryCode = config.primaryLanguage?.localeCode
        val secondaryCode = config.secondaryLanguage?.localeCode
        if (primaryCode == null && secondaryCode == null) return

        // Keys each text track group by its first format's language; groups with the same language
        // keep only the last one, and groups with no formats or no language share the null key.
        val trackMap = tracks.associateBy { track -> track.formats.firstOrNull()?.language }

        // Select the primary track now and the secondary one after a short delay
        primaryCode?.let { trackMap[it]?.also { t -> t.setTrackIndex(0); player.selectTextTrack(t) } }

        // The secondary track is reset and selected 200 ms later on the main thread, after the
        // primary selection just above; a missing secondary code or no matching group skips that
        // step.
        Observable.just(Unit)
            .delay(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                secondaryCode?.let {
                    trackMap[it]?.also { t -> t.reset(); t.setTrackIndex(0); player.selectTextTrack(t) }
                }
            }.subscribe()
    }

    /**
     * When no track matches the requested width, ResolutionAutoSelected is dispatched after a
     * delay so the state can switch to automatic selection.
     */
    private fun applyResolutionOrFallback(
        params: ResolutionParams,
        dispatchFunction: (ReduxAction) -> Unit
    ) {
        val isWidthApplied = applyResolution(params)
        if (!isWidthApplied) {
            dispatchAfterDelay(ResolutionAction.ResolutionAutoSelected, dispatchFunction)
        }
    }

    /**
     * Helpers run before next.proceed, so fields they write on the action, such as isPlaying from
     * togglePlayPause and seekedPositionInMillis from seekRelative, are already set when later
     * middleware and reducers receive it.
     */
    override fun intercept(
        state: PlayerOfficialState,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<PlayerOfficialState>
    ): ReduxAction {
        when (action) {
            is PlayerAction.MediaReady -> {
                // Speed and resolution from state are applied only on the first ready event of
                // non-live media. The resolution list is read after applying, and
                // ResolutionUpdated reports whether the saved width was found together with that
                // list.
                if (!action.isLive && action.initialReady) {
                    applySpeed(state.currentSpeedParams)
                    val isResolutionFound = applyResolution(state.currentResolutionParams)
                    val resolutionList = getResolutions()
                    dispatchFunction(
                        ResolutionAction.ResolutionUpdated(
                            isValidResolution = isResolutionFound,
                            resolutions = resolutionList
                        )
                    )
                }
            }

            is PlayerAction.MediaFinish -> {
                // Auto-advance needs both the action's hasNext flag and the constructor's
                // autoAdvance.
                if (action.hasNext && autoAdvance) playNextEpisode(state)
            }

            is ExitEvent.ExitCommand -> stopPlayer()
            is ControllerEvent.PlayPause -> action.isPlaying = togglePlayPause()
            is ControllerEvent.SeekBy -> {
                // Stores the clamped position, or null when no seek happened, on the action.
                action.seekedPositionInMillis = seekRelative(action.offsetInMillis)
            }

            is DialogAction.DialogDismiss -> resumePlayer()
            is ErrorAction.DismissError -> stopPlayer()
            is ControllerEvent.ControllerBack,
            is PlaybackControlAction.ToggleFullscreen -> setMuted()

            is PlaybackControlAction.ShowControls -> pausePlayer()
            is PlaybackControlAction.PlayPause -> action.isPlaying = togglePlayPause()
            is PlaybackControlAction.SeekTo -> {
                // Moves to the requested position and then resumes if the player is ready.
                seekTo(action.position)
                resumePlayer()
            }

            is PlaybackControlAction.PlayFromStart -> {
                seekTo(0)
                resumePlayer()
            }

            is PlaybackControlAction.AbortSeeking -> resumeIfPlaying()
            is PlaybackControlAction.ShowSpeedMenu -> setMuted()
            is PlaybackControlAction.ShowQualityMenu -> setMuted()
            is PlaybackControlAction.ShowSubtitleMenu -> setMuted()

            is SpeedAction.DismissSpeedMenu,
            is QualityAction.SelectAutoQuality,
            is SubtitleSettingsAction.AbortMainList -> {
                resumeIfPlaying()
            }

            is PlaybackControlAction.PlayNextEpisode -> changerProvider()?.playItemAt(
                action.index,
                action.positionInMillis ?: 0
            )

            // The skip prompt's next-episode button asks for the same episode as the controller's.
            is ChapterSkipAction.PlayNextEpisode -> changerProvider()?.playItemAt(
                action.index,
                action.positionInMillis ?: 0
            )

            is PlaybackControlAction.PlayNext -> changerProvider()?.playItemAt(
                action.index,
                action.positionInMillis ?: 0
            )

            is DeviceLimitAction.ReachMaxCapacity -> setMuted()
            is DeviceLimitAction.End -> resumePlayer()

            is PlaybackFetchEvent.FetchedPlaybackInfo -> {
                // Only acts when an episode selection is pending; otherwise the fetched info
                // passes through with no playback change. The start position combines the
                // episode's watch record with the end position and duration reported in the
                // fetched info.
                val params = state.pendingSelectEpisodeParams
                if (params != null) {
                    val record = state.watchRecords.firstOrNull {
                        it.episodeAvailable == params.episodeId
                    }
                    val position = EpisodeUtils.resolveProgress(
                        playerPosition = record?.expiresAt ?: 0L,
                        secondLastWatchable = action.episodeEndPositionMillis,
                        duration = action.playbackInfo.duration
                    )
                    changerProvider()?.playItemAt(params.index, position)
                }
            }

            is PlaybackFetchEvent.FetchPlaybackInfoFailed -> {
                // Same start logic as a successful fetch but without an end position; the duration
                // falls back from the watch record's playedAt to the episode's durationMillis and
                // finally to 0.
                val params = state.pendingSelectEpisodeParams
                if (params != null) {
                    val record = state.watchRecords.firstOrNull {
                        it.episodeAvailable == params.episodeId
                    }
                    val episode = state.dramaInfo?.episodes?.find { it.episodeId == params.episodeId }
                    val fallbackDuration = record?.playedAt ?: episode?.durationMillis ?: 0L
                    val position = EpisodeUtils.resolveProgress(
                        playerPosition = record?.expiresAt ?: 0L,
                        secondLastWatchable = null,
                        duration = fallbackDuration
                    )
                    changerProvider()?.playItemAt(params.index, position)
                }
            }

            is EpisodeAction.PlayEpisode -> changerProvider()?.playItemAt(
                action.index,
                action.positionInMillis ?: 0
            )

            is PlaybackCommand.SeekTo -> {
                // Seeks 1000 ms past the position carried by the command, then resumes.
                seekTo(action.position + 1000)
                resumePlayer()
            }

            is SubtitleAction.SetLanguageList -> {
                action.subtitleLanguageConfig?.let { applySubtitleLanguage(it) }
            }

            is SubtitleSettingsAction.SetBackground,
            is SubtitleSettingsAction.SetSize -> resumePlayer()

            is SubtitleSettingsAction.SetLanguageList -> {
                action.subtitleLanguageConfig?.let { applySubtitleLanguage(it) }
            }

            is SpeedAction.SelectSpeed -> {
                applySpeed(action.currentSpeedParams)
                resumePlayer()
            }

            is QualityAction.SelectQuality -> {
                // Resuming happens right after the request and does not wait for the delayed
                // fallback dispatch.
                applyResolutionOrFallback(action.currentResolutionParams, dispatchFunction)
                resumePlayer()
            }

            is DialogEvent.Show -> setMuted()
        }

        // Every action, including those that match no branch, is forwarded unchanged apart from
        // fields a branch filled in.
        return next.proceed(state, action, dispatchFunction)
    }
}

package app.playback.state

import app.player.redux.PlayerAction as MediaPlayerAction
import app.player.redux.PlayerStateReducer
import app.playback.state.StreamAction as PlaybackFetchEvent
import app.store.Reducer
import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.PendingSelectEpisodeParams
import com.welsavo.app.brivetec.tv.ui.player.v3.entity.ResolutionParams
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState

/**
 * The state half of the official (v3) player's store; PlayerEffectMapper turns the same actions
 * into UI events afterwards, reading the state returned here. Media actions are handed to
 * PlayerStateReducer for the playerState field. Menus opened by PlayerAction2 are marked shown
 * until the matching select, dismiss or abort action closes them.
 */
class PlayerOfficialReducer : Reducer<PlayerOfficialState> {

    private val playerStateReducer = PlayerStateReducer()

    override fun reduce(action: ReduxAction, oldState: PlayerOfficialState): PlayerOfficialState {
        // InitAction reaches the reducer with no state yet; the store then starts from defaults.
        val state = (oldState as PlayerOfficialState?) ?: return PlayerOfficialState()
        return when (action) {
            is MediaPlayerAction -> reduceMedia(action, state.copy(playerState = playerStateReducer.reduce(action, state.playerState)))
            is ControllerEvent.ShowController -> state.copy(isControllerShow = true)
            is ControllerEvent.HideController -> state.copy(isControllerShow = false)
            is ControllerEvent.SeekBy -> state.copy(isSeeking = true)
            is PlayerAction2.SeekTo -> state.copy(isSeeking = false)
            is PlayerAction2.AbortSeeking -> state.copy(isSeeking = false)
            is PlayerAction2.ShowSpeedMenu -> state.copy(isSpeedListShow = true)
            is PlayerAction2.ShowQualityMenu -> state.copy(isResolutionListShow = true)
            is PlayerAction2.ShowEpisodeList -> state.copy(isEpisodeListShow = true)
            is PlayerAction2.ShowSubtitleMenu -> state.copy(isSubtitleSettingsMainListShow = true)
            is SpeedAction.SelectSpeed -> state.copy(currentSpeedParams = action.currentSpeedParams, isSpeedListShow = false)
            is SpeedAction.DismissSpeedMenu -> state.copy(isSpeedListShow = false)
            is QualityAction.SelectQuality -> state.copy(currentResolutionParams = action.currentResolutionParams, isResolutionListShow = false)
            is QualityAction.SelectAutoQuality -> state.copy(currentResolutionParams = ResolutionParams.Auto, isResolutionListShow = false)
            // The menu is offered whenever the media has qualities to pick; a saved quality the media lacks
            // falls back to Auto, as the player's selection does.
            is ResolutionAction.ResolutionUpdated -> state.copy(
                isResolutionEnable = action.resolutions.isNotEmpty(),
                resolutionList = action.resolutions,
                currentResolutionParams = if (action.isValidResolution) state.currentResolutionParams else ResolutionParams.Auto
            )
            is ResolutionAction.ResolutionAutoSelected -> state.copy(currentResolutionParams = ResolutionParams.Auto)
            is SubtitleSettingsAction.SetLanguageList -> state.copy(subtitleLanguageConfig = action.subtitleLanguageConfig)
            is SubtitleSettingsAction.SetBackground -> state.copy(subtitleBackground = action.background)
            is SubtitleSettingsAction.SetSize -> state.copy(subtitleSize = action.size)
            is SubtitleSettingsAction.AbortMainList -> state.copy(isSubtitleSettingsMainListShow = false)
            is SubtitleAction2.SetLanguageList -> state.copy(subtitleLanguageConfig = action.subtitleLanguageConfig)
            is SubtitleAction2.SetBackground -> state.copy(subtitleBackground = action.background)
            is SubtitleAction2.SetSize -> state.copy(subtitleSize = action.size)
            is EpisodeListAction.SelectEpisode -> state.copy(
                isEpisodeListShow = false,
                pendingSelectEpisodeParams = PendingSelectEpisodeParams(action.index, action.episodeId, action.watchRecordTimeInMillis)
            )
            is EpisodeListAction.AbortEpisodeList -> state.copy(isEpisodeListShow = false)
            // The pending selection is read by the middlewares before this point, then cleared.
            is PlaybackFetchEvent.FetchedPlaybackInfo -> state.copy(
                playbackInfo = action.playbackInfo,
                endPositionMillis = action.episodeEndPositionMillis,
                pendingSelectEpisodeParams = null
            )
            is PlaybackFetchEvent.FetchPlaybackInfoFailed -> state.copy(pendingSelectEpisodeParams = null)
            is PlaybackFetchEvent.FetchedNextPlaybackInfo -> state.copy(nextPlaybackInfo = action.playbackInfo)
            is PlaybackFetchEvent.FetchNextPlaybackInfoFailed -> state.copy(nextPlaybackInfo = null)
            is PlaybackFetchEvent.FetchedDramaInfo -> state.copy(
                dramaInfo = action.dramaInfo,
                isEpisodeListEnable = !action.dramaInfo.episodes.isNullOrEmpty()
            )
            is PlaybackFetchEvent.FetchedWatchRecords -> state.copy(watchRecords = action.watchRecords)
            is PlaybackFetchEvent.SetBtsPlaylist -> state.copy(btsPlaylist = action.btsIds)
            is DeviceLimitAction.ReachMaxCapacity -> state.copy(isPlaybackAuthMaxCapabilityReached = true, isPlaybackAuthUiShow = true)
            is DeviceLimitAction.Dismiss -> state.copy(isPlaybackAuthUiShow = false)
            is DeviceLimitAction.End -> state.copy(isPlaybackAuthMaxCapabilityReached = false, isPlaybackAuthUiShow = false)
            is MessageAction.Prepare -> state.copy(isSnackbarPrepared = true)
            is MessageAction.HideMessage -> state.copy(isSnackbarPrepared = false)
            is MessageAction.ClearMessage -> state.copy(isSnackbarPrepared = false)
            is DialogEvent.CheckChildLock -> state.copy(episodeHasAd = action.episodeHasAd)
            // An ad counts as playing from its start until the ad break's view is hidden.
            is PlayerEvent.AdVideoStarted -> state.copy(isAdPlaying = true)
            is PlayerEvent.AdBreakFinished -> state.copy(isAdPlaying = false)
            else -> state
        }
    }

    /**
     * The controller is usable only once media is ready; seeking is offered for on-demand media
     * alone.
     */
    private fun reduceMedia(action: MediaPlayerAction, state: PlayerOfficialState): PlayerOfficialState {
        return when (action) {
            is MediaPlayerAction.MediaPreparing -> state.copy(isControllerEnable = false, isControllerShow = false)
            is MediaPlayerAction.MediaReady -> state.copy(
                isControllerEnable = true,
                isSeekable = !action.isLive,
                durationInMillis = action.durationInMillis,
                isSubtitleSettingsEnable = action.subtitleLanguageConfig != null,
                subtitleLanguageConfig = action.subtitleLanguageConfig ?: state.subtitleLanguageConfig
            )
            is MediaPlayerAction.PlayerStateChanged -> state.copy(
                isPlayWhenReady = action.isPlayWhenReady,
                isUserIntentToPlay = action.isUserIntentToPlay
            )
            else -> state
        }
    }
}

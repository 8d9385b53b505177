package com.welsavo.app.brivetec.tv.ui.player.fast.redux

import app.playback6.ErrorState
import app.playback6.PlaybackAction
import app.store.Reducer
import app.store.ReduxAction

/**
 * The state half of the fast player's store (PlayerFastReducer turns the same actions into UI
 * events afterwards). Fetch results and schedule updates fill the channel and program fields;
 * an error shows the error overlay until it is cleared. programs and channelChange live outside
 * the data constructor, so every copy carries them over.
 */
class PlayerFastStateReducer : Reducer<PlayerFastState> {

    override fun reduce(action: ReduxAction, oldState: PlayerFastState): PlayerFastState {
        // InitAction reaches the reducer with no state yet; the store then starts from defaults.
        val state = (oldState as PlayerFastState?) ?: return PlayerFastState()
        val newState = when (action) {
            is PlaybackAction.FetchedFastAll -> state.copy()
            is PlaybackAction.FetchedFastInfo -> state.copy(
                isInitialized = true,
                isChangeChannelEnable = true,
                isLoadingShow = false,
                isErrorShow = false,
                hasSignal = action.currentProgram != null || action.currentLiveProgram != null,
                fastId = action.fastId,
                currentProgram = action.currentProgram,
                currentLiveProgram = action.currentLiveProgram
            )
            is PlaybackAction.UpdateChannelData -> state.copy(
                fastTitle = action.fastTitle,
                currentProgram = action.currentProgram,
                currentLiveProgram = action.currentLiveProgram
            )
            is PlaybackAction.UpdateProgramData -> state.copy(
                hasSignal = action.scheduleData.currentProgram != null || action.scheduleData.currentLiveProgram != null,
                fastId = action.scheduleData.fastId,
                fastTitle = action.scheduleData.fastTitle,
                currentChannelIndex = action.scheduleData.fastIndex,
                changeChannelIndex = action.scheduleData.fastIndex,
                currentProgram = action.scheduleData.currentProgram,
                currentLiveProgram = action.scheduleData.currentLiveProgram,
                nextProgram = action.scheduleData.nextProgram
            )
            is ErrorState.ErrorThrown -> state.copy(isErrorShow = true, isLoadingShow = false)
            is ErrorState.ErrorCleared -> state.copy(isErrorShow = false, isLoadingShow = true)
            else -> return state
        }
        newState.programs = if (action is PlaybackAction.FetchedFastAll) action.fastList else state.programs
        newState.channelChange = if (action is PlaybackAction.FetchedFastInfo) action.fastInfo else state.channelChange
        return newState
    }
}

package com.welsavo.app.brivetec.tv.ui.player.fast

import app.home.model.ProgramType
import app.playback6.FetchResult
import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastState

/**
 * Handles the next schedule result.
 * Either seeks the current program back to the start (for marathon types) or plays the next program.
 */
internal class StoreStateCoroutine(
    private val state: FetchResult,
    private val activity: TheaterFastActivity
) {

    operator fun invoke() {
        // Unchecked cast: any FetchResult other than PlayerNextSchedule throws ClassCastException.
        val playerNextSchedule = state as FetchResult.PlayerNextSchedule
        if (playerNextSchedule.scheduleType == ProgramType.Marathon.value) {
            activity.getPlayerManager()?.seekToPosition(0, 0)
        } else {
            val store = activity.getStore()
            // Reads nextProgram from the current store state, which must be a PlayerFastState. The
            // data is built even when there is no player manager.
            val nextPlayableData = activity.createPlayableData(
                (store.state as PlayerFastState).nextProgram
            )

            activity.getPlayerManager()?.playPlayableData(nextPlayableData)
        }
    }
}

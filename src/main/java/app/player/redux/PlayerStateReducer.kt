/*
 * Folds player actions into a PlayerState and starts from a default state when none exists yet.
 * Only the preparing, ready and detach actions change anything; every other action returns the
 * current state unchanged.
 */
package app.player.redux

import app.store.Reducer
import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.player.redux.PlayerState

class PlayerStateReducer : Reducer<PlayerState?> {
    override fun reduce(action: ReduxAction, state: PlayerState?): PlayerState? {
        val current = state ?: PlayerState()
        return when (action) {
            is PlayerAction.MediaPreparing -> {
                current.copy(playableData = action.playableData)
            }
            is PlayerAction.MediaReady -> {
                var next = current
                if (!next.isPlayed) {
                    next = next.copy(isPlayed = true)
                }
                next.copy(isLive = action.isLive)
            }
            is PlayerAction.PlayerDetached -> {
                // Changes the existing playable data in place and returns the same state object,
                // so no new state instance marks this change.
                current.playableData?.apply {
                    mediaPositionMs = action.currentPosition
                    accumulateMs = action.accumulateMs
                }
                current
            }
            else -> {
                current
            }
        }
    }
}

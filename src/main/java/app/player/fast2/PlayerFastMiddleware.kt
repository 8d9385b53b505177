/*
 * Runs player side effects for selected store actions before passing every action on. A pause
 * reloads the current item. Channel changes, screen close and errors stop the player. An alert
 * sets play-when-ready to true.
 */
package app.player.fast2

import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import app.player2.PlayerWrapper
import app.playback6.AlertAction
import app.playback6.ChannelAction
import app.playback6.ControlEvent
import app.playback6.ErrorState
import app.playback6.ScreenEvent
import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastState

class PlayerFastMiddleware(
    private val player: () -> PlayerWrapper?
) : Middleware<PlayerFastState> {

    override fun intercept(
        state: PlayerFastState,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<PlayerFastState>
    ): ReduxAction {
        // When the player lambda returns null, each branch does nothing. Actions not listed here
        // pass through untouched.
        when (action) {
            is ControlEvent.Pause -> releasePlayer()
            is ChannelAction.ChangeChannelDown,
            is ChannelAction.ChangeChannelUp,
            is ScreenEvent.ScreenClosed,
            is ErrorState.ErrorThrown,
            -> stopPlayer()
            is AlertAction.ShowAlert -> resumePlayer()
        }
        // The player calls above finish before the action reaches the next middleware or reducer.
        return next.proceed(state, action, dispatchFunction)
    }

    private fun resumePlayer() {
        player()?.updatePlayWhenReady(true)
    }

    private fun releasePlayer() {
        player()?.reloadCurrentItem()
    }

    private fun stopPlayer() {
        // Any pending load is cancelled first, then the player is paused and stopped.
        player()?.apply {
            cancelPendingLoad()
            pause()
            stop()
        }
    }
}

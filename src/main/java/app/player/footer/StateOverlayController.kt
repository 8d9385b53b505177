/*
 * Routes PlayerUiAction events to a LiveStreamingHeaderView. The title actions set, reveal or hide
 * the header, and SetPlayMode converts the live flag into an OverlayState for the view.
 */
package app.player.footer

import android.view.View
import app.playback.state.PlayerUiAction
import app.store.Store
import app.tv.player.OverlayState
import ui.player.overlay.LiveStreamingHeaderView

class StateOverlayController(
    private val rootView: View,
    private val store: Store<*>,
) {
    private val presenter = LiveStreamingHeaderView(rootView, store).also { viewService ->
        store.subscribeTo(PlayerUiAction::class.java) { action ->
            when (action) {
                is PlayerUiAction.SetTitle -> {
                    displayText(action.title)
                }
                is PlayerUiAction.ClearTitle -> {
                    viewService.showHeader()
                }
                is PlayerUiAction.HideTitle -> {
                    viewService.hide(action.withAnimation)
                }
                is PlayerUiAction.SetPlayMode -> {
                    updateState(action.isLive)
                }
            }
        }
    }

    /**
     * Starts as Hidden and is changed only by SetPlayMode. The view learns of it only through
     * updateState.
     */
    private var currentState: OverlayState = OverlayState.Hidden

    private fun updateState(visible: Boolean) {
        // isLive true maps to Shown and false maps to Hidden. The value is stored before the view
        // is told.
        currentState = if (visible) {
            OverlayState.Shown
        } else {
            OverlayState.Hidden
        }
        presenter.setLiveStreamingMode(currentState)
    }

    private fun displayText(text: String) {
        presenter.setTitle(text)
    }
}

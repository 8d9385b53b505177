/*
 * Shows a PlayerTitleHolder with the error title when ShowErrorUiState arrives, and hides it on
 * DismissErrorUi.
 */
package app.player.footer

import android.view.View
import app.playback.state.ErrorUiAction
import app.store.Store
import ui.player.overlay.PlayerTitleHolder

class ProfileController(
    private val rootView: View,
    private val store: Store<*>,
) {
    private val presenter = PlayerTitleHolder(rootView, store).also { viewService ->
        store.subscribeTo(ErrorUiAction::class.java) { action ->
            when (action) {
                is ErrorUiAction.ShowErrorUiState -> {
                    // The title is set before the animated show, so the view never appears with
                    // stale text.
                    viewService.setTitle(action.title)
                    viewService.showWithAnimation()
                }
                is ErrorUiAction.DismissErrorUi -> {
                    viewService.hide()
                }
            }
        }
    }
}

/*
 * Drives a FadeOverlayHolder from navigation actions: PreviousEpisode hides it, NextEpisode shows
 * it, and every other PlayerNavigationAction is ignored. The subscription is added while the
 * presenter property initializes.
 */
package app.player.footer

import android.view.View
import app.playback.state.PlayerNavigationAction
import app.store.Store
import ui.player.overlay.FadeOverlayHolder

class ErrorDialogController(
    rootView: View,
    store: Store<*>,
) {
    private val presenter = FadeOverlayHolder(rootView, store).also { viewService ->
        store.subscribeTo(PlayerNavigationAction::class.java) { action ->
            when (action) {
                is PlayerNavigationAction.PreviousEpisode -> {
                    viewService.hide()
                }
                is PlayerNavigationAction.NextEpisode -> {
                    viewService.show()
                }
                else -> {}
            }
        }
    }
}

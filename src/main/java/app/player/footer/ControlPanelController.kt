/*
 * Turns subtitle-dialog actions from the store into icon changes on a PlayerTipsView. Open, close,
 * confirm and cancel each call a different show method.
 */
package app.player.footer

import android.view.View
import app.playback.state.SubtitleDialogAction
import app.store.Store
import ui.player.overlay.PlayerTipsView

class ControlPanelController(
    private val rootView: View,
    private val store: Store<*>,
) {
    /**
     * The subscription is registered inside also while this property initializes, so it starts
     * when the controller is constructed.
     */
    private val presenter = PlayerTipsView(rootView, store).also { viewService ->
        store.subscribeTo(SubtitleDialogAction::class.java) { action ->
            when (action) {
                is SubtitleDialogAction.OpenSubtitleDialog -> {
                    viewService.showFirstIcon()
                }
                is SubtitleDialogAction.CloseSubtitleDialog -> {
                    viewService.showSecondIcon()
                }
                is SubtitleDialogAction.ConfirmSubtitleDialog -> {
                    viewService.showThirdIcon()
                }
                is SubtitleDialogAction.CancelSubtitleDialog -> {
                    viewService.showFourthIcon()
                }
            }
        }
    }
}

/*
 * Shows or hides a focus-free overlay on OverlayState.State events; no other OverlayState event
 * has any effect.
 */
package app.ui

import android.view.ViewGroup
import app.overlay.FocusFreeOverlay
import app.playback6.OverlayState
import app.store.Store

class PromptBinder(
    container: ViewGroup,
    store: Store<*>
) {
    private val view = FocusFreeOverlay(container)

    init {
        store.subscribeTo(OverlayState::class.java, ::handleEvent)
    }

    private fun handleEvent(event: OverlayState) {
        when (event) {
            is OverlayState.State -> {
                if (event.isShow) view.show() else view.hide()
            }
        }
    }
}

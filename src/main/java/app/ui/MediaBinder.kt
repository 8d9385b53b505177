/*
 * Routes MediaEvent subtypes to a child-lock view. A position event loads an image, a speed event
 * shows an alert, play hides the dialog and reset releases it.
 */
package app.ui

import android.view.View
import app.overlay.ChildLockViewHolder
import app.store.Store
import app.player.media.MediaEvent

class MediaBinder(
    rootView: View,
    store: Store<*>
) {
    /**
     * Public, so code outside the binder can reach the view directly.
     */
    val view = ChildLockViewHolder(rootView, store)

    init {
        store.subscribeTo(MediaEvent::class.java, ::handleEvent)
    }

    /**
     * Any other MediaEvent is ignored.
     */
    private fun handleEvent(event: MediaEvent) {
        when (event) {
            is MediaEvent.MediaPosition -> view.loadImage(event.imageUrl)
            is MediaEvent.MediaSpeed -> view.showAlert(event.alertType)
            is MediaEvent.MediaPlay -> view.hideDialog()
            is MediaEvent.MediaReset -> view.releaseDialog()
            else -> {}
        }
    }
}

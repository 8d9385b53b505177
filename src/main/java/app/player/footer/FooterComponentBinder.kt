/*
 * Routes each media event from the store to one matching call on a ChildLockView presenter that it
 * builds from the root view.
 */
package app.player.footer

import android.view.View
import app.player.media.MediaEvent
import app.store.Store
import ui.player.overlay.ChildLockView

class FooterComponentBinder(
	rootView: View, store: Store<*>
) {
	val presenter = ChildLockView(rootView, store)
	
	init {
		// This runs after presenter is set, because presenter is declared above this block.
		store.subscribeTo(MediaEvent::class.java) { action -> handleAction(action) }
	}
	
	private fun handleAction(action: MediaEvent) {
		when (action) {
			is MediaEvent.MediaPosition -> presenter.loadImage(action.imageUrl)
			is MediaEvent.MediaSpeed -> presenter.showAlert(action.alertType)
			is MediaEvent.MediaPlay -> presenter.hideDialog()
			is MediaEvent.MediaReset -> presenter.dismissDialog()
		}
	}
}

/*
 * Controls a loading overlay from loading states in the store; a Runnable posted on the root view
 * shows the overlay one second later when a delay is requested.
 */
package app.player.footer

import android.view.View
import app.playback.state.LoadingState
import resource.ResourceProvider
import app.store.Store
import com.welsavo.app.brivetec.tv.R
import ui.player.overlay.LoadingOverlayHolder

class ProgressOverlayBinder(
	private val rootView: View,
	private val store: Store<*>,
	private val resourceProvider: ResourceProvider
) {
	
	private val overlay = LoadingOverlayHolder(rootView, store)
	private val hideRunnable = Runnable { hideOverlay() }
	
	init {
		store.subscribeTo(LoadingState::class.java) { action -> handleState(action) }
	}
	
	private fun handleState(action: LoadingState) = when (action) {
		is LoadingState.Idle -> {
			// Idle cancels any pending delayed show, so the overlay cannot reappear after being
			// hidden.
			rootView.removeCallbacks(hideRunnable)
			overlay.hide(false)
			overlay.setMessage("")
		}
		is LoadingState.ShowLoading -> {
			// This cancels an earlier posted show, so repeated ShowLoading states keep at most one
			// queued.
			rootView.removeCallbacks(hideRunnable)
			if (action.withDelay) {
				rootView.postDelayed(hideRunnable, 1000L)
			} else {
				overlay.show()
			}
		}
		is LoadingState.Dismissed -> {
			// Dismissed only replaces the message text and leaves visibility as it is.
			val msg = resourceProvider.getString(R.string.player_loading_video)
			overlay.setMessage(msg)
		}
		is LoadingState.ShowSkipLoading -> {
			overlay.showDelayed(action.preludeEndTime)
		}
	}
	
	private fun hideOverlay() {
		overlay.show()
	}
	
	companion object
}

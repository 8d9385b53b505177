/*
 * Drives a title banner in the given container from title actions in the store: it sets the title,
 * shows the banner on reset and hides it on clear.
 */
package app.player.footer

import android.view.ViewGroup
import app.playback.state.TitleAction
import app.store.Store
import ui.player.overlay.TitleBannerHolder

class ProgressBarBinder(container: ViewGroup, store: Store<*>) {
	private val presenter = TitleBannerHolder(container)
	
	init {
		store.subscribeTo(TitleAction::class.java) { action -> handleState(action) }
	}
	
	private fun handleState(action: TitleAction) = when (action) {
		is TitleAction.SetTitle -> presenter.setTitle(action.title)
		is TitleAction.Reset -> presenter.show()
		is TitleAction.Clear -> presenter.hide(false)
	}
}

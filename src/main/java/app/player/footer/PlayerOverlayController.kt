/*
 * Shows, hides and fills a ContentHolder in the given container from BadgeEvent actions, and
 * exposes that holder to callers through getPresenter.
 */
package app.player.footer

import android.view.ViewGroup
import adevent.AdOverlayEvent as BadgeEvent
import app.store.Store
import ui.player.overlay.ContentHolder

class PlayerOverlayController(
    container: ViewGroup,
    store: Store<*>,
) {
    /**
     * Declared above init, so the holder exists before the subscription can deliver any event to
     * it.
     */
    private val presenter: ContentHolder = createPresenter(container)

    init {
        store.subscribeTo(BadgeEvent::class.java) { action ->
            when (action) {
                is BadgeEvent.Visibility -> {
                    if (action.visible) {
                        presenter.show()
                    } else {
                        presenter.hide()
                    }
                }
                is BadgeEvent.AdView -> {
                    // A new ad view replaces the content while the holder is hidden. It stays
                    // hidden until a Visibility event with visible set to true arrives.
                    presenter.hide()
                    presenter.setContent(action.view)
                }
                // The footer draws the breakpoints.
                is BadgeEvent.Breakpoints -> {}
            }
        }
    }

    fun getPresenter(): ContentHolder = presenter

    fun createPresenter(container: ViewGroup): ContentHolder = ContentHolder(container)
}

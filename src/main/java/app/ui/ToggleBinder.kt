/*
 * Binds ErrorOverlay events to a text-button view: State shows or hides it, and Update sets its
 * text from the event's error. The view is built with the store as well.
 */
package app.ui

import android.view.ViewGroup
import app.overlay.TextButtonViewHolder
import app.playback6.ErrorOverlay
import app.store.Store

class ToggleBinder(
    rootView: ViewGroup,
    store: Store<*>
) {
    private val view = TextButtonViewHolder(rootView, store)

    init {
        store.subscribeTo(ErrorOverlay::class.java, ::handleEvent)
    }

    private fun handleEvent(event: ErrorOverlay) {
        when (event) {
            is ErrorOverlay.State -> {
                if (event.isShow) view.show() else view.hide()
            }

            is ErrorOverlay.Update -> view.setText(event.error)
        }
    }
}

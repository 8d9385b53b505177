/*
 * Drives a poster view from the store's ImageState events: State shows or hides the view, and
 * Update loads the image URL. The subscription is made in init, so events reach the view as soon
 * as the binder is built.
 */
package app.ui

import android.view.ViewGroup
import app.overlay.PosterViewHolder
import app.playback6.ImageState
import app.store.Store

class BannerBinder(
    container: ViewGroup,
    store: Store<*>
) {
    private val view = PosterViewHolder(container)

    init {
        store.subscribeTo(ImageState::class.java, ::handleEvent)
    }

    private fun handleEvent(event: ImageState) {
        when (event) {
            is ImageState.State -> {
                if (event.isShow) view.show() else view.hide()
            }

            is ImageState.Update -> view.loadImage(event.imageUrl)
        }
    }
}

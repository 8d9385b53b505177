/*
 * Places sponsor images on overlay cards from SponsorLogoUpdate events. Image updates are kept in
 * pendingImages, at most one per position. They are only bound after an UpdateSize has sized the
 * cards and set loaded. From then on, every later update binds the whole list again.
 */
package app.player.footer

import android.view.View
import app.playback.state.SponsorLogoUpdate
import app.store.Store
import app.player.model.OverlayPosition
import ui.player.overlay.ChannelCardsView

class ImagePresenter(
    private val rootView: View,
    private val store: Store<*>
) {
    private val imageBinder = ChannelCardsView(rootView, store)
    /**
     * Set by the first UpdateSize and never cleared, so all later updates bind at once.
     */
    private var loaded = false
    /**
     * Entries stay after they are displayed, so hiding a position must also remove its entry here.
     */
    private var pendingImages = mutableListOf<SponsorLogoUpdate.UpdateResource>()

    init {
        store.subscribeTo(SponsorLogoUpdate::class.java) {
            onImageEvent(it)
        }
    }

    private fun onImageEvent(event: SponsorLogoUpdate) {
        when (event) {
            is SponsorLogoUpdate.UpdateResource -> {
                // Replaces any earlier entry for the same raw position. For example, two updates
                // at one position leave only the newer one.
                pendingImages.removeAll { it.position == event.position }
                pendingImages.add(event)
                displayPendingImages()
            }
            is SponsorLogoUpdate.HideSponsorLogoAt -> {
                // Rebinds the card at that position without an image URL. It also drops the
                // matching pending entries so a later UpdateSize or update cannot bind them again.
                imageBinder.bindCard("", event.sponsorLogoPosition)
                pendingImages.removeAll { OverlayPosition.fromValue(it.position) == event.sponsorLogoPosition }
            }
            is SponsorLogoUpdate.UpdateSize -> {
                // Cards are sized before the loaded flag lets the pending images bind. Images that
                // arrived earlier show only now.
                imageBinder.configureCards(event.width, event.height)
                loaded = true
                displayPendingImages()
            }
            else -> {}
        }
    }

    private fun displayPendingImages() {
        if (loaded) {
            // Every pending image is bound again, not just the newest, and the cards are shown after
            // each bind.
            pendingImages.forEach {
                val position = OverlayPosition.fromValue(it.position)
                imageBinder.bindCard(it.imageUrl, position)
                imageBinder.show()
            }
        }
    }
}

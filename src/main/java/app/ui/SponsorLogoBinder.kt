package app.ui

import android.view.ViewGroup
import app.overlay.QuavoNiaCardRow
import app.playback6.SponsorLogoEvent
import app.player.model.OverlayPosition
import app.store.Store

/**
 * The FAST player's sponsor logos: binds each logo image to its corner card, sized by UpdateSize.
 */
class SponsorLogoBinder(
    rootView: ViewGroup,
    store: Store<*>
) {
    private val view = QuavoNiaCardRow(rootView, store)

    /**
     * Images are held until UpdateSize has sized the cards.
     */
    private var sized = false
    private val pendingImages = mutableListOf<SponsorLogoEvent.UpdateResource>()

    init {
        store.subscribeTo(SponsorLogoEvent::class.java, ::handleEvent)
    }

    private fun handleEvent(event: SponsorLogoEvent) {
        when (event) {
            is SponsorLogoEvent.UpdateResource -> {
                // One pending image per position; the newest replaces the older one.
                pendingImages.removeAll { it.position == event.position }
                pendingImages.add(event)
                displayPendingImages()
            }
            is SponsorLogoEvent.UpdateSize -> {
                view.setCardSize(event.width, event.height)
                sized = true
                displayPendingImages()
            }
            is SponsorLogoEvent.Hide -> {
                view.bind("", event.sponsorLogoPosition)
                pendingImages.removeAll { OverlayPosition.fromValue(it.position) == event.sponsorLogoPosition }
            }
            is SponsorLogoEvent.Show -> view.show()
            is SponsorLogoEvent.Dismiss -> view.hide()
        }
    }

    private fun displayPendingImages() {
        if (sized) {
            pendingImages.forEach {
                view.bind(it.imageUrl, OverlayPosition.fromValue(it.position))
            }
        }
    }
}

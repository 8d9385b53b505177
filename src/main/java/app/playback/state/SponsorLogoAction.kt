package app.playback.state

import app.player.model.OverlayPosition
import app.store.ReduxAction
import quavonia.QuavoNiaSponsorLogo

sealed class SponsorLogoAction : ReduxAction() {
    /**
     * Same field as SponsorLogoUpdate.HideSponsorLogoAt, but this one is a ReduxAction.
     */
    data class HideSponsorLogo(val sponsorLogoPosition: OverlayPosition) : SponsorLogoAction()
    data class ResourceReady(val quavoNiaSponsorLogo: QuavoNiaSponsorLogo) : SponsorLogoAction()
}

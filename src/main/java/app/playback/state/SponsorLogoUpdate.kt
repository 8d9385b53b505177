package app.playback.state

import app.player.model.OverlayPosition
import app.ui.base.CommandBase

sealed class SponsorLogoUpdate : CommandBase() {
    object ShowSponsorLogo : SponsorLogoUpdate()

    /**
     * position is a raw String here, while HideSponsorLogoAt takes the typed OverlayPosition.
     */
    data class UpdateResource(val imageUrl: String, val position: String) : SponsorLogoUpdate()

    data class UpdateSize(val width: Int, val height: Int) : SponsorLogoUpdate()

    data class HideSponsorLogoAt(val sponsorLogoPosition: OverlayPosition) : SponsorLogoUpdate()

    object ClearSponsorLogo : SponsorLogoUpdate()
}

/*
 * Sponsor logo commands. They set the image URL and position string, or set its width and height.
 * They can also hide it at an overlay position, show it or dismiss it.
 */
package app.playback6

import app.player.model.OverlayPosition
import app.ui.base.CommandBase

sealed class SponsorLogoEvent : CommandBase() {
    data class UpdateResource(
        val imageUrl: String,
        val position: String
    ) : SponsorLogoEvent()
    data class UpdateSize(
        val width: Int,
        val height: Int
    ) : SponsorLogoEvent()
    data class Hide(val sponsorLogoPosition: OverlayPosition) : SponsorLogoEvent()
    object Show : SponsorLogoEvent()
    object Dismiss : SponsorLogoEvent()
}

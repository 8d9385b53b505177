/*
 * Redux actions for the smart sponsor logo: hide it at an overlay position, or report that a
 * QuavoNiaSponsorLogo is ready.
 */
package app.playback6

import app.player.model.OverlayPosition
import app.store.ReduxAction
import quavonia.QuavoNiaSponsorLogo

sealed class SmartSponsorLogoEvent : ReduxAction() {
    data class Hide(val sponsorLogoPosition: OverlayPosition) : SmartSponsorLogoEvent()
    data class ResourceReady(val quavoNiaSponsorLogo: QuavoNiaSponsorLogo) : SmartSponsorLogoEvent()
}

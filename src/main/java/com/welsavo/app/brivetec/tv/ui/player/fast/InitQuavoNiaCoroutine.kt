package com.welsavo.app.brivetec.tv.ui.player.fast

import app.playback6.SmartSponsorLogoEvent
import quavonia.QuavoNiaSponsorLogo

/**
 * Dispatches the SmartSponsorLogoEvent.ResourceReady event for the given smart channel sponsor logo.
 */

class InitQuavoNiaCoroutine(
    private val activity: TheaterFastActivity,
    private val quavoNiaSponsorLogo: QuavoNiaSponsorLogo
) {

    /**
     * Each call dispatches ResourceReady again, because nothing here records an earlier dispatch.
     */
    operator fun invoke() {
        activity.getStore().dispatch(
            SmartSponsorLogoEvent.ResourceReady(quavoNiaSponsorLogo)
        )
    }
}

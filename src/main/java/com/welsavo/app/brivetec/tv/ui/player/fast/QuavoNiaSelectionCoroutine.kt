package com.welsavo.app.brivetec.tv.ui.player.fast

import app.playback6.SmartSponsorLogoEvent
import app.player.model.OverlayPosition

/**
 * Hides the sponsor overlay of a known smart channel.
 * Dispatches the SmartSponsorLogoEvent.Hide event with the position matching the channel id;
 * other channel ids dispatch nothing.
 */

class QuavoNiaSelectionCoroutine(
    private val activity: TheaterFastActivity,
    private val pendingQuavoNiaId: String
) {

    operator fun invoke() {
        // Only these four ids map to a position: two share TopLeft and two share TopRight.
        val overlayPosition = when (pendingQuavoNiaId) {
            "dba91b99-5ce4-cf87-be78-4e24ed08d745",
            "caa655b6-f452-1878-9c81-2efdb4b04c83" -> OverlayPosition.TopLeft

            "1d84bd01-bd8b-9f1d-bade-1b58e230f138",
            "bdcc12dd-2681-2bee-9eea-fb862db333fd" -> OverlayPosition.TopRight

            else -> null
        }

        // Unknown ids dispatch no Hide, so any shown overlay stays as it is.
        if (overlayPosition != null) {
            activity.getStore().dispatch(SmartSponsorLogoEvent.Hide(overlayPosition))
        }
    }
}

package com.welsavo.app.brivetec.tv.ui.player.v3

import app.player.model.OverlayPosition
import app.playback.state.SponsorLogoAction

/**
 * Hides the sponsor logo at the top-left or top-right overlay position for either of two known
 * IDs; any other ID dispatches nothing.
 */
internal fun quavoNiaIdCoroutine(it: String, activity: TheaterOfficialActivity) {
    when (it) {
        "dba91b99-5ce4-cf87-be78-4e24ed08d745" -> {
            activity.store.dispatch(SponsorLogoAction.HideSponsorLogo(OverlayPosition.TopLeft))
        }
        "1d84bd01-bd8b-9f1d-bade-1b58e230f138" -> {
            activity.store.dispatch(SponsorLogoAction.HideSponsorLogo(OverlayPosition.TopRight))
        }
    }
}

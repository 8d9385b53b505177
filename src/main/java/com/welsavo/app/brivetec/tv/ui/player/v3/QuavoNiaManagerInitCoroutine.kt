package com.welsavo.app.brivetec.tv.ui.player.v3

import app.playback.state.SponsorLogoAction
import quavonia.QuavoNiaSponsorLogo

/**
 * Hands a loaded sponsor logo resource to the activity's store as ready.
 */
internal fun quavoNiaManagerInitCoroutine(activity: TheaterOfficialActivity, it: QuavoNiaSponsorLogo) {
    activity.store.dispatch(SponsorLogoAction.ResourceReady(it))
}

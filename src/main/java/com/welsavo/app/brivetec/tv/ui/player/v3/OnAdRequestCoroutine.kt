/*
 * Reports to the activity's store that an ad video request was sent for this break.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import app.playback.state.PlayerEvent
import ad.preroll.AdBreak

internal fun onAdRequestCoroutine(activity: TheaterOfficialActivity, adBreak: AdBreak) {
    activity.store.dispatch(PlayerEvent.AdVideoRequestSent(adBreak))
}

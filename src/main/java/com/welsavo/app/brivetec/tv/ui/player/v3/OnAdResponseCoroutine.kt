/*
 * Forwards an ad response for the break to the activity's store, passing both counts through as
 * given, null included.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import app.playback.state.PlayerEvent
import ad.preroll.AdBreak

internal fun onAdResponseCoroutine(activity: TheaterOfficialActivity, adBreak: AdBreak, unfilledAdCount: Int?, resultAdCount: Int?) {
    activity.store.dispatch(PlayerEvent.AdVideoRequestResponded(adBreak, unfilledAdCount, resultAdCount))
}

/*
 * Tells the activity's store that the ad break has finished.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import app.playback.state.PlayerEvent

internal fun onAdFinishCoroutine(activity: TheaterOfficialActivity) {
    activity.store.dispatch(PlayerEvent.AdBreakFinished)
}

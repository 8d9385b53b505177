/*
 * Closes the theater activity on a finish event, passing its recommendation flag through.
 */
package com.welsavo.app.brivetec.tv.ui.player.v3

import app.playback.state.NavigationEvent

internal fun errorDisplayCoroutine(activity: TheaterOfficialActivity, it: NavigationEvent.Finish) {
    activity.closeWith(it.isShowRecommend)
}

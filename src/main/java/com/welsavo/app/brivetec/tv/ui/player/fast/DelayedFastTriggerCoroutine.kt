package com.welsavo.app.brivetec.tv.ui.player.fast

import kotlinx.coroutines.delay

/**
 * Stops fast triggers after a short delay.
 */

class DelayedFastTriggerCoroutine(
    private val activity: TheaterFastActivity
) {

    suspend operator fun invoke() {
        // Waits 500 ms. Cancelling the caller during the wait skips stopTriggers.
        delay(500)
        activity.getFastTriggerPlugin().stopTriggers()
    }
}

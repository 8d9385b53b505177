package com.welsavo.app.brivetec.tv.ui.player.v3

import app.playback.state.MessageAction
import snackbar.SnackbarQueueManager

/**
 * Turns queued snackbar data into a prepare-message action carrying its text and duration in
 * milliseconds.
 */
internal fun snackbarReadyCoroutine(activity: TheaterOfficialActivity, it: SnackbarQueueManager.SnackbarData) {
    activity.store.dispatch(MessageAction.Prepare(it.message, it.durationInMillis))
}

/*
 * Store actions for a dialog; only CheckChildLock, Show and VerifyInput carry data, the rest are
 * data objects.
 */
package app.playback.state

import app.childlock.ChildLock
import app.store.ReduxAction

sealed class DialogEvent : ReduxAction() {

    data object Cancel : DialogEvent()

    data class CheckChildLock(val episodeHasAd: Boolean) : DialogEvent()

    data class Show(
        val alertType: ChildLock.LockScreen,
    ) : DialogEvent()

    data object ToLogin : DialogEvent()

    data object ToSettings : DialogEvent()

    data object VerifyError : DialogEvent()

    /**
     * The entered PIN travels as a String.
     */
    data class VerifyInput(val pin: String) : DialogEvent()

    data object VerifySuccess : DialogEvent()
}

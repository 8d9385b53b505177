/*
 * Actions for a child-lock alert: checking the lock, showing a lock screen type, verifying an
 * entered PIN, cancelling, and reporting success or error.
 */
package app.playback6

import app.childlock.ChildLock
import app.store.ReduxAction

sealed class AlertAction : ReduxAction() {

    data object CheckChildLock : AlertAction()
    data class ShowAlert(val alertType: ChildLock.LockScreen) : AlertAction()
    data class VerifyInput(val pin: String) : AlertAction()
    data object CancelAlert : AlertAction()
    data object VerifySuccess : AlertAction()
    data object VerifyError : AlertAction()

}

package app.playback6

import app.childlock.ChildLock
import app.store.ReduxAction

sealed class AlertAction : ReduxAction() {

    data object CheckChildLock : AlertAction()
    data class Show(val alertType: ChildLock.LockScreen) : AlertAction()
    /**
     * pin is a plain String; no format or length is checked here.
     */
    data class VerifyInput(val pin: String) : AlertAction()
    data object Cancel : AlertAction()
    data object VerifySuccess : AlertAction()
    data object VerifyError : AlertAction()

}

/*
 * Closed set of message actions dispatched as ReduxAction: prepare with a duration, hide, or
 * clear.
 */
package app.playback.state

import app.store.ReduxAction

sealed class MessageAction : ReduxAction() {
    data class Prepare(val message: CharSequence, val durationInMillis: Int) : MessageAction()
    object HideMessage : MessageAction()
    object ClearMessage : MessageAction()
}

/*
 * Holds a single ReduxAction, ExitCommand, with no payload.
 */
package app.playback.state

import app.store.ReduxAction

sealed class ExitEvent : ReduxAction() {

    object ExitCommand : ExitEvent()
}

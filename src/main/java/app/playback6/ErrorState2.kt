/*
 * Single-object command the reducer emits when media is preparing or first becomes ready.
 */
package app.playback6

import app.ui.base.CommandBase

sealed class ErrorState2 : CommandBase() {
    object DismissedState : ErrorState2()
}

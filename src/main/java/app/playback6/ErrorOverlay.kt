/*
 * Commands that show or hide the error overlay and update its text.
 */
package app.playback6

import app.ui.base.CommandBase

sealed class ErrorOverlay : CommandBase() {

    data class State(val isShow: Boolean) : ErrorOverlay()
    data class Update(val error: String?) : ErrorOverlay()
}

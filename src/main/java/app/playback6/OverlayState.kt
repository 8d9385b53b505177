/*
 * Command carrying the loading overlay's show flag, which the reducer emits only when that flag
 * changes.
 */
package app.playback6

import app.ui.base.CommandBase

sealed class OverlayState : CommandBase() {
    data class State(val isShow: Boolean) : OverlayState()
}

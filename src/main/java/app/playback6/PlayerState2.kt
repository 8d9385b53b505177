/*
 * Commands that toggle visibility and set a nullable title.
 */
package app.playback6

import app.ui.base.CommandBase

sealed class PlayerState2 : CommandBase() {

    data class State(val isShow: Boolean) : PlayerState2()
    data class Update(val title: String?): PlayerState2()
}

package app.playback.state

import app.ui.base.CommandBase

/**
 * Empty is the only subtype, so a when over ScreenState needs one branch.
 */
sealed class ScreenState : CommandBase() {

    object Empty : ScreenState()
}

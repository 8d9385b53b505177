package app.playback.state

import app.ui.base.CommandBase

/**
 * A when over ScreenState names EpisodeChanged, or Empty as well, or takes an else branch.
 */
sealed class ScreenState : CommandBase() {

    object Empty : ScreenState()

    /** The episode being played has changed. */
    object EpisodeChanged : ScreenState()
}

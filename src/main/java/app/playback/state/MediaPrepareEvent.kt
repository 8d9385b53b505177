package app.playback.state

import app.ui.base.CommandBase

/**
 * Posted once a new media starts preparing, after the footer and the episode list were reset.
 */
sealed class MediaPrepareEvent : CommandBase() {
    data object Empty : MediaPrepareEvent()
}

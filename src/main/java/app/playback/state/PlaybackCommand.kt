/*
 * A single store action, SeekTo, carrying the target position as Long.
 */
package app.playback.state

import app.store.ReduxAction

sealed class PlaybackCommand : ReduxAction() {

    data class SeekTo(val position: Long) : PlaybackCommand()
}

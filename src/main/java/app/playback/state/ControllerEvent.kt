/*
 * Controller actions: show, hide, play/pause, seek, tap and back, all ReduxAction subtypes.
 */
package app.playback.state

import app.player.focus.FocusOption
import app.store.ReduxAction

sealed class ControllerEvent : ReduxAction() {

    data class ShowController(val focusOption: FocusOption? = null, val requireTrace: Boolean = true) : ControllerEvent()

    data class HideController(val willSelectEpisode: Boolean) : ControllerEvent()

    data class PlayPause(var isPlaying: Boolean? = null) : ControllerEvent()

    /**
     * The offset is relative; seekedPositionInMillis is a var, null by default, so it can be
     * filled in after creation.
     */
    data class SeekBy(val offsetInMillis: Long, var seekedPositionInMillis: Long? = null) : ControllerEvent()

    object ControllerTap : ControllerEvent()

    object ControllerBack : ControllerEvent()
}

package officialredux

import app.ui.base.CommandBase

/**
 * The playback position in milliseconds, posted with each progress callback while playing.
 */
sealed class PositionEvent : CommandBase() {
    data class Changed(val positionInMillis: Long) : PositionEvent()
}

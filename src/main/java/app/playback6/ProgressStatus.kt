package app.playback6

import app.ui.base.CommandBase

/**
 * The FAST player's progress tick for its progress panel: position, buffered position and
 * duration, each in milliseconds.
 */
sealed class ProgressStatus : CommandBase() {

    data class ProgressUpdate(
        val positionInMillis: Long,
        val bufferedInMillis: Long,
        val durationInMillis: Long
    ) : ProgressStatus()

}

/*
 * A single command object signalling that the screen was dismissed.
 */
package app.playback6

import app.ui.base.CommandBase

sealed class ScreenDismissal : CommandBase() {

    object ScreenDismissed : ScreenDismissal()
}

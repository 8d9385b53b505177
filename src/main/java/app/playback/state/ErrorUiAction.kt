/*
 * Sealed commands that show an error with a title or dismiss it.
 */
package app.playback.state

import app.ui.base.CommandBase

sealed class ErrorUiAction : CommandBase() {
  data class ShowErrorUiState(val title: String) : ErrorUiAction()
  object DismissErrorUi : ErrorUiAction()
}

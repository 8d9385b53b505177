package app.playback.state

import app.store.ReduxAction

/**
 * Shares a case name with ErrorUiAction.ShowErrorUiState, but the types are distinct.
 */
sealed class ErrorAction : ReduxAction() {
  data class ShowErrorUi(val title: String) : ErrorAction()
  object DismissError : ErrorAction()
}

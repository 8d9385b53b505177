/*
 * Sealed store action type whose only case dismisses a dialog.
 */
package app.playback.state

import app.store.ReduxAction

sealed class DialogAction : ReduxAction() {
  data object DialogDismiss : DialogAction()
}

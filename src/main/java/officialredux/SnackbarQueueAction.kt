package officialredux

import app.ui.base.CommandBase

/**
 * Holds or releases the player's snackbar queue, e.g. while an overlay covers the screen.
 */
sealed class SnackbarQueueAction : CommandBase() {
    data object Pause : SnackbarQueueAction()
    data object Resume : SnackbarQueueAction()
}

/*
 * Sealed set of delete-dialog states: dismissed, loading visibility, or an error with a title and
 * an optional message.
 */
package app.dialog2

sealed class DeleteDialogState {

    object DismissState : DeleteDialogState()

    data class ShowDeleteLoading(val isShow: Boolean) : DeleteDialogState()

    data class ShowDeleteErrorDialog(val title: String, val message: String?) : DeleteDialogState()
}

/*
 * The user's answer to a dialog: either confirm or cancel.
 */
package uistate

sealed class DialogAction {
    object Confirm : DialogAction()
    object Cancel : DialogAction()
}

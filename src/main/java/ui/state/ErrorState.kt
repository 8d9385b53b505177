/*
 * Two-state marker for whether an error is shown or dismissed.
 */
package ui.state

sealed class ErrorState {
    object Dismissed : ErrorState()
    object Shown : ErrorState()
}

/*
 * Defines one-off account list events: exiting the app and finishing user selection.
 */
package app.accountlist

sealed class AccountListEvent {

    data object ExitApp : AccountListEvent()

    data object SelectUserFinished : AccountListEvent()

}

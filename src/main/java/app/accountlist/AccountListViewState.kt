/*
 * Models the account list screen states; every other state carries an AccountListState snapshot,
 * which is nullable only while loading.
 */
package app.accountlist

import app.member.model.MemberInfo

sealed class AccountListViewState {

    data class Loading(val accountListState: AccountListState?) : AccountListViewState()
    data class ShowConfirmExitDialog(val accountListState: AccountListState) : AccountListViewState()
    data class GeneralError(val accountListState: AccountListState, val throwable: Throwable) :
        AccountListViewState()
    data class AccessTokenExpired(val accountListState: AccountListState) : AccountListViewState()

    /**
     * Serves both as a view state itself and as the snapshot embedded in the other states.
     */
    data class AccountListState(val users: List<MemberInfo>, val showGuestModeButton: Boolean, val focusedUserId: String?) :
        AccountListViewState()
}

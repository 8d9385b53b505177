/*
 * Shows an account-switching screen whose content is driven entirely by the view model. The
 * activity collects the model's scene state to draw the user list, and layers a confirm-exit,
 * token-expired or general-error dialog on top of it depending on that state. A separate event
 * flow finishes the activity with a result. User actions and the back key are forwarded to the
 * model, and onResume asks it to reload users each time the screen comes to the front.
 */
package com.welsavo.app.brivetec.tv.ui.account.switching

import app.accountlist.AccountListEvent
import app.accountlist.AccountListViewState
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import app.ui.option.SwitchAccountExpiredDialog as showSwitchAccountExpiredDialog
import app.ui.option.SwitchAccountGeneralErrorDialog as showSwitchAccountGeneralErrorDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.switchaccount.SwitchAccountScene as showSwitchAccountScene

class SwitchAccountActivity : LineBaseActivity() {
    /**
     * Koin resolves the view model lazily, passing this activity and dialogRouter as construction
     * parameters, so it is created on first access.
     */
    private val viewModel by viewModel<SwitchAccountViewModel> {
        parametersOf(
            this,
            dialogRouter
        )
    }

    companion object {
        /**
         * Callers start the screen with this intent and read the result set below: RESULT_OK after
         * a user is chosen, or the exit-app code.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, SwitchAccountActivity::class.java)
    }

    @Composable
    private fun renderContent() {
        val uiState = viewModel.sceneStateFlow.collectAsStateWithLifecycle()

        // Keyed on Unit, this collector starts once when renderContent enters composition and
        // keeps running across recompositions.
        LaunchedEffect(Unit) {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is AccountListEvent.ExitApp -> {
                        // Result code for the exit-app event
                        setResult(5492)
                        finish()
                    }
                    is AccountListEvent.SelectUserFinished -> {
                        setResult(RESULT_OK)
                        finish()
                    }
                }
            }
        }

        // Dialog states carry the underlying list state, so the list stays drawn behind any
        // dialog. For example, GeneralError(accountListState = L) resolves to L. Any other state
        // passes through unchanged, and the list is then skipped.
        val state = when (val viewState = uiState.value) {
            is AccountListViewState.AccountListState -> viewState
            is AccountListViewState.AccessTokenExpired -> viewState.accountListState
            is AccountListViewState.GeneralError -> viewState.accountListState
            is AccountListViewState.ShowConfirmExitDialog -> viewState.accountListState
            else -> uiState.value
        }
        if (state is AccountListViewState.AccountListState) {
            // The requesters are rebuilt only when the user count changes, giving one requester
            // per row, matched by index.
            val focusRequesters = remember(state.users.size) {
                List(state.users.size) { FocusRequester() }
            }
            val guestModeFocusRequester = remember { FocusRequester() }

            // When the users or focusedUserId change, focus moves to the matching row. If no user
            // has that id in a three-user list, the third (last) row gets focus. An empty list
            // requests nothing.
            LaunchedEffect(state.users, state.focusedUserId) {
                val targetIndex = state.users.indexOfFirst { it.id == state.focusedUserId }
                if (targetIndex != -1 && targetIndex < focusRequesters.size) {
                    focusRequesters.getOrNull(targetIndex)?.requestFocus()
                } else {
                    focusRequesters.lastOrNull()?.requestFocus()
                }
            }

            showSwitchAccountScene(
                state.users,
                state.showGuestModeButton,
                focusRequesters,
                guestModeFocusRequester,
                { index -> viewModel.selectUser(index, state) },
                { viewModel.onAddUserClicked() },
                { viewModel.selectGuestMode() }
            )
        }
        if (uiState.value is AccountListViewState.ShowConfirmExitDialog) {
            // The dialog is shown when the state enters ShowConfirmExitDialog. It is dismissed in
            // onDispose once the state changes and this branch leaves composition.
            DisposableEffect(Unit) {
            val dialog = DialogFactory.createConfirmDialog(
                this@SwitchAccountActivity,
                {
                    viewModel.confirmExit()
                    false
                },
                {
                    viewModel.dismissConfirmExitDialog()
                }
            )
            dialog.show()
            onDispose { dialog.dismiss() }
            }
        }
        if (uiState.value is AccountListViewState.AccessTokenExpired) {
            // This dialog is composed only while the state stays AccessTokenExpired, and each of
            // its three choices is forwarded to the view model.
            showSwitchAccountExpiredDialog(
                {
                    viewModel.onLoginAgainClicked()
                },
                {
                    viewModel.confirmRemoveAccount()
                },
                {
                    viewModel.dismissAccessTokenExpiredDialog()
                }
            )
        }
        if (uiState.value is AccountListViewState.GeneralError) {
            showSwitchAccountGeneralErrorDialog(
                {
                    viewModel.onLoginAgainClicked()
                },
                {
                    viewModel.dismissGeneralErrorDialog()
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            renderContent()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back opens the exit confirmation, and super.onKeyDown is not called for this
                // key.
                viewModel.showConfirmExitDialog()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // The users are fetched again on every resume, not just the first, so the list reflects
        // changes made while another screen was in front.
        viewModel.fetchUsers()
    }
}

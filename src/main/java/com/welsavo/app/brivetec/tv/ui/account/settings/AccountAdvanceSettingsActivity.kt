/*
 * Hosts the advanced account settings screen. The Compose content renders the settings UI and
 * forwards delete clicks to the view model, which publishes a DialogState through sceneStateFlow.
 * The content collects that flow and, depending on the state, builds and shows either a delete
 * confirmation dialog or a VIP warning dialog. Dismissing either dialog resets the state through
 * onDialogDismissed. Confirming deletion hands resultLauncher to the view model, and when the
 * launched activity returns RESULT_OK this screen finishes.
 */
package com.welsavo.app.brivetec.tv.ui.account.settings

import account.showAccountSettings
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.dialog.DialogState

class AccountAdvanceSettingsActivity : LineBaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, AccountAdvanceSettingsActivity::class.java)
    }

    /**
     * Koin supplies the view model and receives dialogRouter as an injection parameter.
     */
    private val viewModel by viewModel<AccountAdvanceSettingsViewModel> {
        parametersOf(dialogRouter)
    }

    /**
     * This is registered as a property initializer so it exists before the activity starts,
     * because the Activity Result API requires registration before STARTED. Results are routed to
     * handleActivityResult.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleActivityResult(this, it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val sceneState by viewModel.sceneStateFlow.collectAsStateWithLifecycle()
            showAccountSettings(
                onDeleteClick = { viewModel.onDeleteClicked() }
            )

            // DefaultDialogState falls into the else branch and shows nothing, so no dialog is
            // rebuilt once a dismissal has reset the state.
            when (sceneState) {
                is DialogState.CheckDeleteDialogState -> {
                    DialogFactory.buildAlertDialog(
                        activity = this,
                        title = getString(R.string.dialog_delete_account_title),
                        message = getString(R.string.dialog_delete_account_normal_member_message),
                        positiveText = getString(R.string.dialog_delete_account_button),
                        positiveListener = {
                            viewModel.showAccountDeletion(resultLauncher)
                            false
                        },
                        negativeText = getString(R.string.dialog_delete_account_button_cancel),
                        focusPositive = true,
                        onDismiss = { viewModel.onDialogDismissed() },
                    ).show()
                }

                is DialogState.VipWarningDialogState -> {
                    DialogFactory.buildAlertDialog(
                        activity = this,
                        title = getString(R.string.dialog_delete_account_vip_warning_title),
                        message = getString(R.string.dialog_delete_account_vip_warning_message),
                        negativeText = null,
                        positiveText = getString(R.string.dialog_delete_account_vip_warning),
                        onDismiss = { viewModel.onDialogDismissed() },
                    ).show()
                }

                else -> {
                    return@setContent
                }
            }
        }
    }

    /**
     * Any other result code, such as RESULT_CANCELED when the user backs out, leaves this screen
     * open.
     */
    private fun handleActivityResult(activity: AccountAdvanceSettingsActivity, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.finish()
        }
    }
}

/*
 * Runs the account deletion confirmation screen. The cancel button finishes the screen. The verify
 * button hands the result launcher to the view model, and a RESULT_OK verification result triggers
 * the deletion. The view model reports progress through DeleteDialogState events, which this
 * activity turns into a loading overlay, an error alert, or a RESULT_OK finish. Key input is
 * consumed while the overlay is visible.
 */
package com.welsavo.app.brivetec.tv.ui.accountDeletion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import app.ui.binding.ItemDetailBinding
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.dialog2.DeleteDialogState
import app.dialog2.DeleteDialogState.DismissState
import app.dialog2.DeleteDialogState.ShowDeleteErrorDialog as ErrorState
import app.dialog2.DeleteDialogState.ShowDeleteLoading as LoadingState

class AccountDeletionActivity : LineBaseActivity() {

    /**
     * Inflated on first access in onCreate. NONE is used because the binding is only read from
     * main-thread callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ItemDetailBinding.inflate(layoutInflater) }

    private val viewModel: AccountDeletionViewModel by viewModel {
        parametersOf(dialogRouter)
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    private val verifyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { output: ActivityResult ->
            onVerifyResult(output)
        }

    private fun bindClickListeners() {
        binding.firstButton.setOnClickListener(::onCancelClick)
        binding.secondButton.setOnClickListener(::onVerifyClick)
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun onVerifyClick(view: View) {
        // The view model only passes this launcher to its navigator, and the verification result
        // comes back through onVerifyResult.
        viewModel.showVerifyAccount(verifyLauncher)
    }

    private fun observeSceneEvents() {
        viewModel.internalSceneEvent.observe(this, ::handleSceneEvent)
    }

    private fun handleSceneEvent(event: DeleteDialogState) {
        when (event) {
            is DismissState ->  {
                // Reached only after a successful deletion and logout, so RESULT_OK tells the
                // caller the account is gone.
                setResult(RESULT_OK)
                finish()
            }

            is LoadingState -> {
                // This visibility also decides whether dispatchKeyEvent consumes input.
                binding.contentBinding.root.isVisible = event.isShow
            }

            is ErrorState -> {
                // The overlay is not hidden here, because the view model posts a separate
                // LoadingState(false) right after this event.
                DialogFactory.buildAlertDialog(
                    context = this,
                    icon = R.drawable.common_ic_close,
                    title = event.title,
                    message = event.message,
                    firstButton = getString(R.string.button_OK)
                ).show()
            }
        }
    }

    private fun onVerifyResult(output: ActivityResult) {
        // A cancelled or failed verification does nothing, so the user stays on this screen.
        if (output.resultCode == Activity.RESULT_OK) {
            viewModel.deleteAccount()
        }
    }

    // Swallow key events while the loading overlay is shown.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val isLoading = binding.contentBinding.root.isVisible
        // Returning true marks the event handled, so Back and D-pad presses cannot leave or click
        // during deletion.
        if (isLoading) return true
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        bindClickListeners()
        observeSceneEvents()
    }

    companion object {
        /**
         * Callers that need to know the deletion succeeded must launch this intent for a result.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, AccountDeletionActivity::class.java)
        }
    }
}

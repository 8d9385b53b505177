/*
 * Shows the QR code and user code for binding this device, tracks their loading and error states,
 * and reacts to scene events from a Koin-supplied view model. onCreate sets the layout, wires the
 * retry and back buttons, subscribes to the view model's two LiveData streams, and only then calls
 * screenCreate. Each QrCodeState is applied by renderQrCode. showSceneEvent turns error and
 * offline events into dialogs and finishes the screen once the device is bound.
 */
package com.welsavo.app.brivetec.tv.ui.binding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ui.binding.ProgressCardBinding
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import app.login.state.QrCodeState
import db.SceneEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BindingActivity : LineBaseActivity() {

    /**
     * Created on first access, which happens in onCreate through setContentView; NONE skips
     * locking, so it must only be read on the main thread.
     */
    private val binding: ProgressCardBinding by lazy(LazyThreadSafetyMode.NONE) { ProgressCardBinding.inflate(layoutInflater) }

    /**
     * The view model is resolved for this activity with an empty parameter list.
     */
    private val viewModel by viewModel<BindingViewModel> { parametersOf() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // screenCreate runs last, after the click listeners and LiveData observers are in place.
        bindClickListeners()
        observeLiveData()
        viewModel.screenCreate()
    }

    private fun bindClickListeners() {
        binding.bindingQrcodeRetry.setOnClickListener(::onRetryClick)
        binding.backButton.setOnClickListener(::onBackClick)
    }

    private fun observeLiveData() {
        viewModel.qRCodeWrapperLiveData.observe(this, ::renderQrCode)
        viewModel.sceneEventLiveData.observe(this, ::showSceneEvent)
    }

    private fun onRetryClick(view: View) {
        viewModel.qrcodeRetryClick()
    }

    private fun onBackClick(view: View) {
        this.finish()
    }

    private fun renderQrCode(state: QrCodeState) {
        // Loading and the retry group use separate flags, so a state with both isLoading and
        // hasException true shows both at once.
        binding.bindingQrcodeLoading.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        binding.bindingQrcodeRetryGroup.visibility = if (state.hasException) View.VISIBLE else View.GONE
        binding.iconView.apply {
            setImageBitmap(state.bitmap)
            // The activated state is cleared whenever the state carries an exception.
            isActivated = !state.hasException
        }
        binding.titleText.text = state.userCode
        // requestFocus runs for every state, but a GONE view cannot take focus, so focus only
        // moves to retry when hasException is true.
        binding.bindingQrcodeRetry.apply {
            visibility = if (state.hasException) View.VISIBLE else View.GONE
        }.requestFocus()
    }

    private fun showSceneEvent(event: SceneEvent) {
        when (event) {
            is SceneEvent.Error -> {
                // Code 9013 means the account's device quota is full, so a single-button dialog is
                // shown with no retry.
                if (event.code == BIND_QUOTA_EXCEEDED) {
                    DialogFactory
                        .buildAlertDialog(
                            this,
                            title = getString(R.string.user_centre_devices_quote_exceeded),
                            message = getString(R.string.user_centre_devices_quote_exceeded_des),
                            negativeText = getString(R.string.dialog_i_know),
                            negativeListener = ::closeOnPrimaryDialog
                        )
                        .show()
                } else {
                    // The error code is shown in the dialog, and focus starts on the secondary
                    // button. The primary button finishes the screen, and the secondary button
                    // asks the view model to try again.
                    DialogFactory
                        .buildAlertDialog(
                            this,
                            imageRes = R.drawable.ic_alert,
                            title = getString(R.string.dialog_error_network_title),
                            message = getString(R.string.dialog_error_network_message),
                            negativeText = getString(R.string.dialog_error_network_cancel_btn),
                            negativeListener = ::closeOnSecondaryDialog,
                            positiveText = getString(R.string.dialog_error_network_retry_btn),
                            positiveListener = { viewModel.qrcodeRetryClick(); false },
                            focusPositive = true,
                            note = getString(R.string.dialog_error_error_format, event.code)
                        )
                        .show()
                }
            }
            is SceneEvent.Other -> {
                // Not cancelable, so back or an outside tap won't dismiss it; only its button
                // closes it, and that also finishes the screen.
                DialogFactory
                    .buildAlertDialog(
                        this,
                        title = getString(R.string.dialog_offline_title),
                        message = getString(R.string.dialog_offline_description),
                        negativeText = getString(R.string.dialog_i_know),
                        negativeListener = ::closeOnErrorDialog,
                        cancelable = false
                    )
                    .show()
            }
            is SceneEvent.Bound -> finish()
            else -> {

            }
        }
    }

    /**
     * All three close handlers do the same thing: finish the activity and return false to the
     * dialog.
     */
    private fun closeOnPrimaryDialog(dialog: AlertDialog): Boolean {
        finish()
        return false
    }

    private fun closeOnSecondaryDialog(dialog: AlertDialog): Boolean {
        finish()
        return false
    }

    private fun closeOnErrorDialog(dialog: AlertDialog): Boolean {
        finish()
        return false
    }

    companion object {
        /**
         * Compared with SceneEvent.Error.code in showSceneEvent to choose the quota dialog over
         * the network error dialog.
         */
        private const val BIND_QUOTA_EXCEEDED = 9013

        /**
         * The intent carries no extras; the screen needs no input to start.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, BindingActivity::class.java)
        }
    }
}

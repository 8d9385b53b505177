/*
 * Runs a bind screen whose only visible content is a loading overlay, driven by
 * HomePlusPurchaseViewModel. A PurchaseHandler reports detection states and errors, and this
 * activity forwards them to the view model. The view model answers through two LiveData streams:
 * one toggles the overlay, and the other asks for a result dialog or for the activity to finish.
 * onCreate must create the handler before onDestroy can reset it. Back presses are swallowed, so
 * the flow ends only when a Dismiss event arrives.
 */
package com.welsavo.app.brivetec.tv.ui.partner.purchase

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import app.ui.binding.ContainerBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import syvanex.DetectionCallback
import partner.dtvkit.PurchaseHandler
import partner.dtvkit.PurchaseStatus
import uistate.LoadState
import uistate.UiEffect

class HomePlusBindActivity : LineBaseActivity() {
    /**
     * Inflated on first access, which happens in setContentView during onCreate; the NONE mode
     * takes no lock, so it must be read from one thread only.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ContainerBinding.inflate(layoutInflater) }
    /**
     * Koin supplies the view model and passes this activity's dialogRouter as its definition
     * parameter.
     */
    private val viewModel by viewModel<HomePlusPurchaseViewModel> { parametersOf(dialogRouter) }
    /**
     * Assigned in initPurchaseManager; the listeners and onDestroy read it, so reading it before
     * that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var purchaseManager: DetectionCallback

    private fun initPurchaseManager() {
        PurchaseHandler(this).apply {
            // Only the Started state is acted on here: the handler is reset and the payload, cast
            // to PurchaseStatus, goes to purchaseBind; every other state is ignored.
            setStatusListener { action, data ->
                if (action == DetectionCallback.DetectionState.Started) {
                    purchaseManager.reset()
                    viewModel.purchaseBind(data.cast<PurchaseStatus>())
                }
            }
            // Any error also resets the handler before the error code is passed on.
            setErrorListener { errorCode ->
                purchaseManager.reset()
                viewModel.purchaseError(errorCode)
            }
        }.let { purchaseManager = it }
    }

    private fun initSceneObservers() {
        viewModel.sceneStateLiveData.observe(this) { updateSceneState(it) }
        viewModel.sceneEventLiveData.observe(this) { handleSceneEvent(it) }
    }

    /**
     * The overlay shows only while the state is Loading, and its title is refreshed with each
     * Loading state; any other state hides it and leaves the last title in place.
     */
    private fun updateSceneState(state: LoadState) {
        binding.itemContent.root.isVisible = state is LoadState.Loading
        if (state is LoadState.Loading) {
            binding.itemContent.title.text = state.title
        }
    }

    private fun handleSceneEvent(event: UiEffect) {
        // Events other than these three fall into the empty else branch and are dropped.
        when (event) {
            UiEffect.Dismiss -> finish()
            is UiEffect.Close -> showSuccessDialog()
            is UiEffect.ShowError -> showErrorDialog(event.title, event.message, event.action)
            else -> { }
        }
    }

    /**
     * Back presses are consumed with no action, so the user cannot leave until the view model
     * sends Dismiss.
     */
    private fun registerBackPressedCallback() = onBackPressedDispatcher
        .addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { /* Do nothing */ }
        })

    /**
     * The dialog cannot be cancelled, so its single button is the only way out, and that button
     * reports back to the view model.
     */
    private fun showErrorDialog(title: String, message: String, action: String) {
        DialogFactory
            .buildAlertDialog(
                activity = this,
                imageRes = R.drawable.ic_dialog_result_fail,
                title = title,
                message = message,
                negativeText = action,
                negativeListener = { viewModel.failedPositiveClick() },
                cancelable = false
            ).show()
    }

    private fun showSuccessDialog() {
        DialogFactory
            .buildAlertDialog(
                activity = this,
                imageRes = R.drawable.ic_dialog_result_success,
                title = getString(R.string.bind_homeplus_success_title),
                message = getString(R.string.bind_homeplus_success_msg),
                negativeText = getString(R.string.ok),
                negativeListener = { viewModel.successPositiveClick() },
                cancelable = false
            ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        registerBackPressedCallback()
        initPurchaseManager()
        initSceneObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and relies on onCreate having already assigned
        // purchaseManager.
        purchaseManager.reset()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the first one right after onCreate.
        viewModel.screenResumeBind()
    }
}

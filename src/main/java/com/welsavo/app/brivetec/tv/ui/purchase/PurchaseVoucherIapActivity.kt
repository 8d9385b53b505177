/*
 * Shows one voucher package on a TV screen and lets the user buy it through the view-model. Intent
 * extras written by createIntent are read back by buildParameters and handed to Koin to build the
 * view-model. onCreate then sets the layout, wires clicks and starts observing. Each packageData
 * emission fills the poster, name and prices. Each scene emission toggles the content,
 * error-footer and loading panels, moves focus, and may open a dialog or record a trace event,
 * with the inner UI class doing the view writes.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.billing.offer.ProductPackage
import app.imageutil.GlideHelper
import app.ui.binding.PurchaseItemBinding
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import purchase.PurchaseState

/**
 * Host activity for the TV voucher IAP purchase flow.
 *
 * Its inner [PurchaseVoucherUi] turns the view-model's package data and scene state
 * into view-only calls (visibility, focus, dialogs). Action buttons and dialog
 * callbacks delegate user intent back to [PurchaseVoucherIapViewModel].
 */
class PurchaseVoucherIapActivity : LineBaseActivity() {
    /**
     * Inflated on first access, which is setContentView in onCreate; NONE skips locking because
     * the binding is only read from main-thread lifecycle and view callbacks.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        PurchaseItemBinding.inflate(layoutInflater)
    }

    /**
     * Inner instance, so its methods reach binding, viewModel and the activity's getString and
     * finish.
     */
    private val ui = PurchaseVoucherUi()

    /**
     * The lambda runs when the view-model is first resolved in onCreate, so the intent extras are
     * already readable by buildParameters.
     */
    private val viewModel: PurchaseVoucherIapViewModel by viewModel {
        buildParameters()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Clicks and observers are attached after setContentView because both touch views;
        // LiveData delivers the current values once the activity is started.
        ui.bindClicks()
        bindObservers()

        // Recorded once per onCreate call, so it is recorded again if the activity is recreated.
        viewModel.tracePageView()
    }

    private fun bindObservers() {
        viewModel.packageData.observe(this) { pkg ->
            updatePackage(pkg)
        }
        viewModel.scene.observe(this) { state ->
            updateScene(state)
        }
    }

    private fun updatePackage(pkg: ProductPackage) {
        // Only the first item of the package is shown.
        val item = pkg.items?.firstOrNull()

        // When the package has no item, empty strings are passed instead of null, so the name and
        // price fields are cleared.
        ui.loadImage(item?.posterUrl ?: "")
        ui.setName(item?.name.orEmpty())

        ui.setCurrentPrice(item?.priceText.orEmpty())
        ui.setOriginPrice(item?.previousPriceText.orEmpty())
    }

    private fun updateScene(state: PurchaseState) {
        // Content stays visible while loading and after every purchase outcome. Only Error and
        // NoSuchPackage hide it and show the footer instead, so content and error are never
        // visible together.
        val contentVisible =
            state is PurchaseState.Idle ||
                state is PurchaseState.LoadingData ||
                state is PurchaseState.Purchased ||
                state is PurchaseState.PurchaseFailed ||
                state is PurchaseState.PurchaseSuccessful
        ui.setContentVisible(contentVisible)

        val errorVisible =
            state is PurchaseState.Error ||
                state is PurchaseState.NoSuchPackage
        ui.setErrorVisible(errorVisible)

        // The loading panel overlays the content rather than replacing it. In LoadingData both are
        // visible, and the when below moves focus to the panel.
        val loadingVisible = state is PurchaseState.LoadingData
        ui.setLoadingVisible(loadingVisible)

        when (state) {
            is PurchaseState.Error -> {
                // Show error footer with retry button.
                ui.showRetryError(state.title)
            }

            is PurchaseState.Idle -> {
                ui.focusContent()
            }

            is PurchaseState.LoadingData -> {
                ui.focusSecondary()
            }

            is PurchaseState.NoSuchPackage -> {
                ui.showCloseError()
            }

            is PurchaseState.Purchased -> {
                // The trace is recorded before the dialog opens; the dialog's button then finishes
                // the activity.
                viewModel.tracePurchased()
                ui.showSuccessDialog()
            }

            is PurchaseState.PurchaseFailed -> {
                viewModel.tracePurchaseFailed()
                ui.showFailureDialog()
            }

            is PurchaseState.PurchaseSuccessful -> {
                viewModel.tracePurchaseSuccessful()
                ui.showErrorDialog(state.title, state.message)
            }
        }
    }

    private inner class PurchaseVoucherUi {

        fun bindClicks() {
            // A click on the root view starts the purchase, with this activity passed along. The
            // two buttons only call the view-model's privacy-policy and voucher-terms handlers.
            binding.root.setOnClickListener {
                viewModel.purchase(this@PurchaseVoucherIapActivity)
            }
            binding.primaryButton.setOnClickListener { viewModel.showPrivacyPolicy() }
            binding.secondaryButton.setOnClickListener { viewModel.showVoucherTerms() }
        }

        /**
         * Built non-cancelable, so the OK button is the way out of it, and that button finishes
         * the activity.
         */
        fun showErrorDialog(title: String, message: String) {
            DialogFactory
                .buildAlertDialog(
                    activity = this@PurchaseVoucherIapActivity,
                    imageRes = 2131231379,
                    title = title,
                    message = message,
                    negativeText = getString(app.resource.R.string.common_ok),
                    negativeListener = {
                        finish()
                        false
                    },
                    cancelable = false,
                ).show()
        }

        /**
         * Has the same flow as showErrorDialog, with its own texts and no image argument;
         * dismissing it also ends the screen.
         */
        fun showSuccessDialog() {
            val title = getString(app.resource.R.string.purchase_success_pop_title)
            val message = getString(app.resource.R.string.purchase_success_pop_description)
            val okText = getString(app.resource.R.string.common_got_it)

            DialogFactory
                .buildAlertDialog(
                    activity = this@PurchaseVoucherIapActivity,
                    title = title,
                    message = message,
                    negativeText = okText,
                    negativeListener = {
                        finish()
                        false
                    },
                    cancelable = false,
                ).show()
        }

        /**
         * Used for Idle, so remote-control focus lands on the purchasable content once loading
         * ends.
         */
        fun focusContent() {
            binding.purchaseVoucherIapContent.requestFocus()
        }

        /**
         * Focus is moved to the loading panel while data loads; focusContent moves it back once
         * the scene reaches Idle.
         */
        fun focusSecondary() {
            binding.detailBinding.root.requestFocus()
        }

        fun setCurrentPrice(currentPrice: String) {
            binding.priceText.text = currentPrice
        }

        fun loadImage(imageUrl: String) {
            GlideHelper.with(this@PurchaseVoucherIapActivity)
                .load(imageUrl)
                .placeholder(2131231252)
                .centerCrop()
                .into(binding.iconImage)
        }

        fun setName(name: String) {
            binding.titleText.text = name
        }

        fun setOriginPrice(originPrice: String) {
            binding.strikePriceText.text = originPrice
        }

        fun setContentVisible(visible: Boolean) {
            binding.purchaseVoucherIapContent.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Replaces any earlier footer listener, including the finish handler set by
         * showCloseError. It also clears and hides the second message line left from that state.
         */
        fun showRetryError(title: String) {
            binding.footerBinding.errorTitle.text = title
            binding.footerBinding.error2Message.text = null
            binding.footerBinding.error2Message.visibility = View.GONE

            binding.footerBinding.actionButton.text = getString(app.resource.R.string.common_retry)
            binding.footerBinding.actionButton.setOnClickListener {
                viewModel.retry()
            }
        }

        /**
         * The footer holds both error variants; which texts and action it shows depends on which
         * show method ran last.
         */
        fun setErrorVisible(visible: Boolean) {
            binding.footerBinding.root.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setLoadingVisible(visible: Boolean) {
            binding.detailBinding.root.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * This is the counterpart of showRetryError. It fills both footer lines and turns the same
         * button into a close action.
         */
        fun showCloseError() {
            binding.footerBinding.errorTitle.text = getString(app.resource.R.string.purchase_voucher_declaim_title)
            binding.footerBinding.error2Message.text = getString(app.resource.R.string.purchase_voucher_declaim_description)
            binding.footerBinding.error2Message.visibility = View.VISIBLE

            binding.footerBinding.actionButton.text = getString(app.resource.R.string.common_ok)
            binding.footerBinding.actionButton.setOnClickListener {
                finish()
            }
        }

        /**
         * Only the help button gets a listener, which opens the FAQ. The close button is given
         * text alone, and the dialog cannot be cancelled.
         */
        fun showFailureDialog() {
            val title = getString(app.resource.R.string.purchase_failed_pop_title)
            val message = getString(app.resource.R.string.purchase_failed_pop_description)
            val closeText = getString(app.resource.R.string.common_close)
            val helpText = getString(app.resource.R.string.purchase_got_question)

            DialogFactory
                .buildAlertDialog(
                    activity = this@PurchaseVoucherIapActivity,
                    imageRes = 2131231290,
                    title = title,
                    message = message,
                    negativeText = closeText,
                    positiveText = helpText,
                    positiveListener = {
                        viewModel.showFaq()
                        false
                    },
                    cancelable = false,
                ).show()
        }
    }

    companion object {
        /**
         * These keys must match the ones read in buildParameters. For example, createIntent(ctx,
         * 42, name, "d1") leads to parametersOf(dialogRouter, 42, "d1").
         */
        fun createIntent(
            context: Context,
            packageId: Int,
            packageName: String,
            sourceDramaId: String,
        ): Intent {
            return Intent(context, PurchaseVoucherIapActivity::class.java).apply {
                putExtra("extra_package_id", packageId)
                putExtra("extra_package_name", packageName)
                putExtra("extra_source_drama_id", sourceDramaId)
            }
        }
    }

    /**
     * A missing package id reads as 0 and a missing drama id reads as an empty string. Koin passes
     * these parameters by position, so their order must match the view-model definition.
     */
    private fun buildParameters(): ParametersHolder {
        val packageId = intent.getIntExtra("extra_package_id", 0)
        val sourceDramaId = intent.getStringExtra("extra_source_drama_id").orEmpty()
        return parametersOf(dialogRouter, packageId, sourceDramaId)
    }
}

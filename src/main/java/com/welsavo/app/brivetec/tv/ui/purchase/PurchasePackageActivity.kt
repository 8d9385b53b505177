/*
 * Shows one package and runs its purchase. The intent's extras become the view model's parameters;
 * the view model's item data fills the poster, name and prices, and its scene state sets which of
 * three areas is visible (the content, the error footer or the loading overlay), where focus goes,
 * and whether a footer or a dialog appears. Both success dialogs finish the screen when their
 * button is pressed; the failure dialog offers the home screen instead.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.billing.offer.Item
import app.imageutil.GlideHelper
import app.ui.binding.PurchaseItemBinding
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.ui.purchase.entity.voucher.policy.PolicyType
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import purchase.PurchaseState

/**
 * Buys one package, on the voucher screen's layout: the chosen item's poster, name and prices,
 * the loading overlay and the error footer. Selecting the content starts the purchase.
 */
class PurchasePackageActivity : LineBaseActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        PurchaseItemBinding.inflate(layoutInflater)
    }

    /** Parameters in the module's order: package id, title, position. */
    private val viewModel: PurchasePackageViewModel by viewModel {
        // Parameters are passed by position. An id that createIntent left out arrives as 0, and a
        // missing source arrives as an empty string.
        parametersOf(
            intent.getIntExtra(EXTRA_PACKAGE_ID, 0),
            intent.getStringExtra(EXTRA_SOURCE).orEmpty(),
            intent.getIntExtra(EXTRA_PLAN_ID, 0),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The title is shown before any item arrives, and updateItem falls back to it when the
        // item is null.
        binding.titleText.text = viewModel.title
        binding.root.setOnClickListener { viewModel.purchase(this, dialogRouter) }
        binding.primaryButton.setOnClickListener { dialogRouter.showPolicy(PolicyType.PrivacyPolicy) }
        binding.secondaryButton.setOnClickListener { dialogRouter.showPolicy(PolicyType.TermsOfService) }

        viewModel.itemData.observe(this) { updateItem(it) }
        viewModel.scene.observe(this) { updateScene(it) }
    }

    private fun updateItem(item: Item?) {
        // A null item loads an empty url in place of a poster.
        GlideHelper.with(this)
            .load(item?.posterUrl ?: "")
            .placeholder(2131231252)
            .centerCrop()
            .into(binding.iconImage)
        binding.titleText.text = item?.name ?: viewModel.title
        // A null item, or one with no prices, blanks both price texts rather than keeping the old
        // ones.
        binding.priceText.text = item?.priceText.orEmpty()
        binding.strikePriceText.text = item?.previousPriceText.orEmpty()
    }

    private fun updateScene(state: PurchaseState) {
        // Only Error and NoSuchPackage swap the content for the footer, and only LoadingData shows
        // the overlay. For example, LoadingData keeps the content visible and the footer hidden,
        // shows the overlay and moves focus onto it.
        val errorVisible = state is PurchaseState.Error || state is PurchaseState.NoSuchPackage
        binding.purchaseVoucherIapContent.visibility = if (errorVisible) View.GONE else View.VISIBLE
        binding.footerBinding.root.visibility = if (errorVisible) View.VISIBLE else View.GONE
        binding.detailBinding.root.visibility =
            if (state is PurchaseState.LoadingData) View.VISIBLE else View.GONE

        // Idle and LoadingData only move focus. Each of the other states also fills the footer or
        // opens a dialog.
        when (state) {
            is PurchaseState.Idle -> binding.purchaseVoucherIapContent.requestFocus()
            is PurchaseState.LoadingData -> binding.detailBinding.root.requestFocus()
            is PurchaseState.Error -> showFooter(state.title, null, getString(app.resource.R.string.common_retry)) {
                viewModel.retry()
            }
            is PurchaseState.NoSuchPackage -> showFooter(
                getString(app.resource.R.string.purchase_voucher_declaim_title),
                getString(app.resource.R.string.purchase_voucher_declaim_description),
                getString(app.resource.R.string.common_ok),
            ) { finish() }
            is PurchaseState.Purchased -> showDialog(
                getString(app.resource.R.string.purchase_success_pop_title),
                getString(app.resource.R.string.purchase_success_pop_description),
            )
            is PurchaseState.PurchaseSuccessful -> showDialog(state.title, state.message)
            is PurchaseState.PurchaseFailed -> DialogFactory
                .buildAlertDialog(
                    activity = this,
                    imageRes = 2131231290,
                    title = getString(app.resource.R.string.purchase_failed_pop_title),
                    message = getString(app.resource.R.string.purchase_failed_pop_description),
                    negativeText = getString(app.resource.R.string.common_close),
                    positiveText = getString(app.resource.R.string.purchase_got_question),
                    positiveListener = {
                        dialogRouter.showHomeScreen()
                        false
                    },
                    cancelable = false,
                ).show()
        }
    }

    /**
     * Each call replaces the footer's text and its button's listener, so the button always runs
     * the action of the latest state.
     */
    private fun showFooter(title: String, message: String?, action: String, onAction: () -> Unit) {
        binding.footerBinding.errorTitle.text = title
        binding.footerBinding.error2Message.text = message
        binding.footerBinding.error2Message.visibility = if (message == null) View.GONE else View.VISIBLE
        binding.footerBinding.actionButton.text = action
        binding.footerBinding.actionButton.setOnClickListener { onAction() }
    }

    /** The purchase result; its button closes the screen. */
    private fun showDialog(title: String, message: String) {
        // Because the dialog can't be cancelled, the back key can't dismiss it; its button is the
        // only way out, and it finishes the screen.
        DialogFactory
            .buildAlertDialog(
                activity = this,
                title = title,
                message = message,
                negativeText = getString(app.resource.R.string.common_got_it),
                negativeListener = {
                    finish()
                    false
                },
                cancelable = false,
            ).show()
    }

    companion object {
        private const val EXTRA_PACKAGE_ID = "extra_package_id"
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_PLAN_ID = "extra_plan_id"

        fun createIntent(context: Context, packageId: Int?, source: String?, planId: Int?): Intent {
            return Intent(context, PurchasePackageActivity::class.java).apply {
                // A null id is left out of the intent altogether, so the view model receives the
                // default of 0.
                packageId?.let { putExtra(EXTRA_PACKAGE_ID, it) }
                putExtra(EXTRA_SOURCE, source)
                planId?.let { putExtra(EXTRA_PLAN_ID, it) }
            }
        }
    }
}

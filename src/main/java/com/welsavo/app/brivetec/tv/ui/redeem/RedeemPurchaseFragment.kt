/*
 * Shows the purchase screen for a redeem code: a QR image, a loading indicator and a header, all
 * driven by RedeemPurchaseViewModel. The code arrives as a fragment argument set by newInstance
 * and reaches the view model through Koin parameters. Button clicks and dialog confirmations are
 * forwarded to the view model. Its scene states toggle views, and its scene events close the
 * activity, show dialogs or run the error chain.
 */
package com.welsavo.app.brivetec.tv.ui.redeem

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import app.ui.binding.PlayerControlsBinding
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import error.ErrorHandlerChain
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import scene.PurchaseSceneEvent
import scene.SceneState

class RedeemPurchaseFragment: LineBaseFragment() {

    private lateinit var binding: PlayerControlsBinding
    /**
     * Koin passes the code to the view model's constructor. A missing arguments bundle or missing
     * key yields an empty string.
     */
    private val viewModel: RedeemPurchaseViewModel by viewModel {
        parametersOf(arguments?.getString("extra_redeem_code", "")  ?: "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PlayerControlsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so returning to this screen from the background calls
        // screenStart again.
        viewModel.screenStart()
    }

    override fun isScreenTrackingEnabled(): Boolean = true

    private fun bindClickListeners() {
        binding.primaryButton.setOnClickListener {
            viewModel.boughtClick()
        }
        binding.secondaryButton.setOnClickListener {
            viewModel.nextTimeClick()
        }
    }

    private fun observeViewModel() {
        viewModel.getQrCodeBitmapLiveData().observe(viewLifecycleOwner) {
            // The bitmap from the view model is shown as the QR image in iconLeft.
            binding.iconLeft.setImageBitmap(it)
        }
        viewModel.getSceneStateLiveData().observe(viewLifecycleOwner) {
            // Loading shows only the spinner and Content shows only the header; any other state
            // hides both.
            binding.redeemPurchaseQrcodeLoading.isVisible = it is SceneState.Loading
            binding.includedHeader.root.isVisible = it is SceneState.Content
            // Focus moves into the header each time a Content state arrives, so it lands inside
            // the newly shown view.
            if (it is SceneState.Content) binding.includedHeader.root.requestFocus()
        }
        viewModel.getSceneEventLiveData().observe(viewLifecycleOwner) {
            // Events not matched below fall through to else and are ignored.
            when (it) {
                is PurchaseSceneEvent.Close -> requireActivity().finish()
                is PurchaseSceneEvent.VipRequired -> DialogFactory.buildAlertDialog(
                    activity = requireActivity(),
                    imageRes = R.drawable.bg_icon_coupon_redemption,
                    title = getString(R.string.text_redemption_code_purchase_title),
                    message = getString(R.string.text_redemption_code_purchase_content),
                    negativeText = null,
                    positiveText = getString(R.string.text_redemption_code_purchase_i_have_bought_it),
                    positiveListener = ::onVipDialogPositiveClick,
                    cancelable = false,
                ).show()
                is PurchaseSceneEvent.Error -> ErrorHandlerChain(
                    contextProvider,
                    dataProvider,
                ).handle(it.action)
                is PurchaseSceneEvent.RedeemSuccess -> DialogFactory.buildAlertDialog(
                    activity = requireActivity(),
                    imageRes = R.drawable.bg_icon_access_app,
                    title = getString(R.string.text_coupon_redemption_complete_title),
                    message = getString(R.string.text_coupon_redemption_complete_content),
                    negativeText = null,
                    positiveText = getString(R.string.text_coupon_use),
                ).show()
                else -> {}
            }
        }
    }

    /**
     * The signature matches DialogFactory's positiveListener. Confirming the purchase is reported
     * to the view model, and the returned false is interpreted by DialogFactory.
     */
    private fun onVipDialogPositiveClick(dialog: AlertDialog): Boolean {
        viewModel.vipSuccessPositiveClick()
        return false
    }

    companion object {
        fun newInstance(redeemCode: String): RedeemPurchaseFragment {
            return RedeemPurchaseFragment().apply {
                // The key must match the one read in the viewModel parameter lambda; otherwise the
                // view model receives an empty code.
                arguments = bundleOf("extra_redeem_code" to redeemCode)
            }
        }
    }
}

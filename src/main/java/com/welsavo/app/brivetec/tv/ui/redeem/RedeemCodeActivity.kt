/*
 * Lets the user type or receive a redeem code and submit it. Every action, including Back, goes to
 * RedeemCodeViewModel. A single observer of sceneEventLiveData turns the view model's events into
 * screen changes.
 */
package com.welsavo.app.brivetec.tv.ui.redeem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.ui.binding.LoadingFormBinding
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import error.ErrorHandlerChain
import org.koin.androidx.viewmodel.ext.android.viewModel
import scene.SceneEvent

/**
 * The redeem-code screen: the code is typed (or arrives filled in from a landing page) and
 * submitted through RedeemCodeViewModel. A code that needs a purchase first goes on to
 * RedeemPurchaseFragment; a code redeemed outright ends with the completion dialog.
 */
class RedeemCodeActivity : LineBaseActivity() {

    companion object {
        fun createIntent(context: Context, code: String?, sourceName: String?): Intent {
            val intent = Intent(context, RedeemCodeActivity::class.java)
            // onCreate reads the code back under this same key to prefill the input.
            intent.putExtra("extra_redeem_code", code)
            intent.putExtra("extra_source_name", sourceName)
            return intent
        }
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        LoadingFormBinding.inflate(layoutInflater, null, false)
    }

    private val viewModel: RedeemCodeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The shared form layout gets the redeem label and button text here.
        binding.inputLabel.text = getString(R.string.landing_redeem_tip)
        binding.submitButton.text = getString(R.string.landing_btn_action_redeem)
        binding.input.setText(intent.getStringExtra("extra_redeem_code").orEmpty())
        binding.submitButton.setOnClickListener {
            // The text is read when the button is clicked, so edits made after a prefill are what
            // gets submitted.
            viewModel.submitClick(binding.input.text?.toString().orEmpty())
        }
        // Back goes through the view model, which ignores it while a redeem request is loading.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.backPressClick()
            }
        })

        viewModel.sceneEventLiveData.observe(this) { event ->
            binding.overlay.isVisible = event is SceneEvent.Loading
            // Close finishes the activity. RedeemSuccess puts RedeemPurchaseFragment for the code
            // over android.R.id.content. Success shows a dialog that cannot be cancelled and whose
            // single button calls successPositiveClick. Error and ProfileError both go through the
            // context handler and then the scope handler. Other events only change the overlay.
            when (event) {
                is SceneEvent.Close -> finish()
                is SceneEvent.RedeemSuccess -> supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, RedeemPurchaseFragment.newInstance(event.code))
                    .commit()
                is SceneEvent.Success -> DialogFactory.buildAlertDialog(
                    activity = this,
                    imageRes = R.drawable.bg_icon_access_app,
                    title = getString(R.string.text_coupon_redemption_complete_title),
                    message = getString(R.string.text_coupon_redemption_complete_content),
                    negativeText = getString(R.string.text_coupon_use),
                    negativeListener = { viewModel.successPositiveClick() },
                    cancelable = false,
                ).show()
                is SceneEvent.Error ->
                    ErrorHandlerChain(getContextErrorHandler(), getScopeErrorHandler()).handle(event.action)
                is SceneEvent.ProfileError ->
                    ErrorHandlerChain(getContextErrorHandler(), getScopeErrorHandler()).handle(event.action)
                else -> {}
            }
        }
    }
}

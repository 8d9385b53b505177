/*
 * Shows a QR code for the URL of the policy type passed in the intent, with a button that closes
 * the screen. Callers build the intent through createIntent; when Koin creates the view model,
 * createParameters reads the extra back and passes its URL as the single parameter. From there the
 * flow matches the FAQ screen: the view model's qrCodeText is observed and each value is drawn
 * into iconOne by ViewBinder.showQrCode.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.ui.binding.ItemMenuBinding
import app.watch.QrCodeUtils
import com.welsavo.app.brivetec.tv.arch.BaseActivity as BaseTvActivity
import com.welsavo.app.brivetec.tv.ui.purchase.entity.voucher.policy.PolicyType
import app.util.DimensionUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class VoucherPolicyActivity : BaseTvActivity() {

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ItemMenuBinding.inflate(layoutInflater)
    }
    private val viewBinder: ViewBinder = ViewBinder()
    /**
     * The lambda runs only when the view model is first created, so the activity's intent is
     * already available at that point.
     */
    private val viewModel: VoucherPolicyViewModel by viewModel {
        createParameters(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        viewBinder.bindCloseButton()

        observeQrCodeText()
    }

    private inner class ViewBinder {

        /// 關閉當前 activity
        private fun onCloseClicked(activity: VoucherPolicyActivity, v: View) {
            activity.finish()
        }

        fun bindCloseButton() {
            binding.actionButton.setOnClickListener { onCloseClicked(this@VoucherPolicyActivity, it) }
        }

        fun showQrCode(text: String) {
            // QR code edge length, converted to pixels
            val wCode = DimensionUtils.dpToPx(278f)
            val qrCodeImage = QrCodeUtils.createQrCode(text, wCode).bitmap()
            binding.iconOne.setImageBitmap(qrCodeImage)
        }
    }

    private fun observeQrCodeText() {
        viewModel.qrCodeText.observe(this) { text -> onQrCodeChanged(text) }
    }

    private fun onQrCodeChanged(text: String) {
        viewBinder.showQrCode(text)
    }

    companion object {

        /**
         * Shared by createIntent and createParameters; both must use the same key or the type is
         * lost.
         */
        private const val INTENT_EXTRA_POLICY_TYPE = "policy_type"

        fun createIntent(context: Context, policyType: PolicyType): Intent {
            return Intent(context, VoucherPolicyActivity::class.java).apply {
                // Stored as a Parcelable, which is how createParameters reads it back.
                putExtra(VoucherPolicyActivity.INTENT_EXTRA_POLICY_TYPE, policyType)
            }
        }

        /// Builds the view model parameters from the policy type extra, falling back to an empty url.
        private fun createParameters(intentExtra: VoucherPolicyActivity): ParametersHolder {
            val intent = intentExtra.intent
            // From API 33 the typed overload is used; older versions use the untyped call and a
            // safe cast, so an extra of another type yields null instead of throwing.
            val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(INTENT_EXTRA_POLICY_TYPE, PolicyType::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra<Parcelable>(INTENT_EXTRA_POLICY_TYPE) as? PolicyType
            }

            // A missing extra or null type falls back to an empty string, so the view model always
            // receives a String parameter.
            val params = type?.url ?: ""
            return parametersOf(params)
        }
    }
}

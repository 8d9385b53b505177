/*
 * Shows a QR code for text supplied by the view model, with a button that closes the screen.
 * onCreate sets the inflated layout as content, wires the close button, then observes the view
 * model's qrCodeText; each emitted string passes through onQrCodeChanged to ViewBinder.showQrCode,
 * which draws it into iconOne. The view model sets its value in init, so the observer receives it
 * as soon as the activity is started.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import app.util.DimensionUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.ItemActionBinding
import app.watch.QrCodeUtils
import com.welsavo.app.brivetec.tv.arch.BaseActivity as BaseTvActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class VoucherFaqActivity : BaseTvActivity() {

    /**
     * Inflated on first access, which happens at setContentView in onCreate; NONE skips locking
     * because only the main thread touches it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ItemActionBinding.inflate(layoutInflater)
    }
    /**
     * An inner class, so it reaches this activity's binding; its methods must run only after
     * onCreate has set the content.
     */
    private val viewBinder: ViewBinder = ViewBinder()
    private val viewModel: VoucherFaqViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        viewBinder.bindCloseButton()

        observeQrCodeText()
    }

    private inner class ViewBinder {

        /// 關閉當前 activity
        private fun onCloseClicked(activity: VoucherFaqActivity, v: View) {
            activity.finish()
        }

        fun bindCloseButton() {
            binding.actionButton.setOnClickListener { onCloseClicked(this@VoucherFaqActivity, it) }
        }

        fun showQrCode(text: String) {
            // QR code edge length, converted to pixels
            val wCode = DimensionUtils.dpToPx(278f)
            // A new bitmap is built for every emitted text and replaces the image shown before.
            val qrCodeImage = QrCodeUtils.createQrCode(text, wCode).bitmap()
            binding.iconOne.setImageBitmap(qrCodeImage)
        }
    }

    private fun observeQrCodeText() {
        // Tied to this activity's lifecycle, so updates arrive only while it is started and the
        // observer is dropped when it is destroyed.
        viewModel.qrCodeText.observe(this) { text -> onQrCodeChanged(text) }
    }

    private fun onQrCodeChanged(text: String) {
        viewBinder.showQrCode(text)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, VoucherFaqActivity::class.java)
        }
    }
}

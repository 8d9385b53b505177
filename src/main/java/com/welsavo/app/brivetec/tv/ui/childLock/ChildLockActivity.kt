/*
 * Shows a full-screen QR code supplied by ChildLockViewModel and controls what a back press
 * closes. The binding is inflated lazily on first use in onCreate, and the view model is obtained
 * through Koin. Each LiveData emission replaces the image bitmap and sets its activated flag. The
 * back handler finishes the two referenced activities, when they are still held, before finishing
 * this one.
 */
package com.welsavo.app.brivetec.tv.ui.childLock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import app.ui.binding.ThumbnailItemBinding
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import app.login.state.QrCodeState as QRCodeWrapper
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChildLockActivity : LineBaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ChildLockActivity::class.java)
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking because the binding is only touched from lifecycle
     * callbacks on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ThumbnailItemBinding.inflate(layoutInflater) }

    private val viewModel by viewModel<ChildLockViewModel> { parametersOf() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupBackHandler()
        observeQRCode()
    }

    private fun observeQRCode() {
        // The observer is tied to this activity's lifecycle. The first value delivered is the
        // placeholder set in the view model's init, and the generated code follows once its
        // coroutine runs.
        viewModel.getQRCodeWrapperLiveData().observe(this) { showQRCode(it) }
    }

    private fun showQRCode(qrCodeWrapper: QRCodeWrapper) {
        binding.qrCodeImage.setImageBitmap(qrCodeWrapper.bitmap)
        // Activated mirrors the absence of an exception, so any state-list styling keyed on
        // activation shows the failure case.
        binding.qrCodeImage.isActivated = !qrCodeWrapper.hasException
    }

    private fun setupBackHandler() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Leaving the child lock also closes any open player screens
                    fastActivityRef?.get()?.finish()
                    officialActivityRef?.get()?.finish()
                    finish()
                }
            },
        )
    }
}

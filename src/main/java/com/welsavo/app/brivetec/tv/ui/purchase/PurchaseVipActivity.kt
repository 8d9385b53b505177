/*
 * Shows a VIP purchase screen. It inflates the layout, has the view model build a QR code, logs
 * the launch source if there is one, wires two buttons, and then observes three LiveData streams.
 * The bitmap stream fills backIcon. The scene-state stream switches a loading view and a focusable
 * overlay. Scene events open a success or failure dialog, or close the screen.
 */
package com.welsavo.app.brivetec.tv.ui.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.DetailPageBinding
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import state.State
import state.Status2

class PurchaseVipActivity : LineBaseActivity() {

    companion object {
        /**
         * The source rides in the "extra_source_name" extra and is read back in onCreate. A null
         * source is still stored, but then no impression event is sent.
         */
        fun createIntent(context: Context, sourceName: String?): Intent {
            val intent = Intent(context, PurchaseVipActivity::class.java)
            intent.putExtra("extra_source_name", sourceName)
            return intent
        }
    }

    /**
     * Thread-safety mode NONE skips locking. The binding is only read from lifecycle callbacks and
     * view listeners on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        DetailPageBinding.inflate(layoutInflater)
    }

    private val viewModel: PurchaseVipViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        viewModel.screenCreate()
        // The impression event is sent only when the extra is present, so screens opened without a
        // source report nothing.
        intent.getStringExtra("extra_source_name")?.let {
            viewModel.tracePurchaseVipImpression(it)
        }

        initClickListeners()
        observeViewModel()
    }

    private fun initClickListeners() = with(binding) {
        watchButton.setOnClickListener { viewModel.boughtClick() }
        shareButton.setOnClickListener { viewModel.nextTimeClick() }
    }

    private fun observeViewModel() = with(binding) {
        viewModel.bitmapLiveData.observe(this@PurchaseVipActivity) {
            backIcon.setImageBitmap(it)
        }
        viewModel.sceneStateLiveData.observe(this@PurchaseVipActivity) {
            // The loading view shows only for Stopped, and the overlay only for Active. Any other
            // state, such as the Paused that the view model posts once the QR bitmap is ready,
            // hides both.
            purchaseVipQrcodeLoading.visibility = if (it is Status2.Stopped) View.VISIBLE else View.GONE
            overlay.root.visibility = if (it is Status2.Active) View.VISIBLE else View.GONE
            // Focus moves to the overlay so remote-control input lands on it and not on the
            // buttons behind it.
            if (it is Status2.Active) overlay.root.requestFocus()
        }
        viewModel.sceneEventLiveData.observe(this@PurchaseVipActivity) {
            // Cancelled opens the success dialog, whose OK button calls
            // purchaseVipSuccessPositiveClick, which emits Loading and so reaches finish(). Idle
            // opens the failure dialog. Any other event is ignored.
            when (it) {
                is State.Cancelled -> DialogFactory
                    .buildAlertDialog(
                        activity = this@PurchaseVipActivity,
                        imageRes = R.drawable.ic_success_48,
                        title = getString(R.string.text_purchase_vip_success_title),
                        message = getString(R.string.text_purchase_vip_success_content),
                        negativeText = getString(R.string.gm_button_ok),
                        negativeListener = {
                            viewModel.purchaseVipSuccessPositiveClick()
                            false
                        }
                    ).show()
                is State.Loading -> finish()
                is State.Idle -> DialogFactory
                    .buildAlertDialog(
                        activity = this@PurchaseVipActivity,
                        imageRes = R.drawable.ic_failed_48,
                        title = getString(R.string.text_purchase_vip_failed_title),
                        message = getString(R.string.text_purchase_vip_failed_content),
                        negativeText = getString(R.string.text_aac_download_watch)
                    ).show()
                else -> {}
            }
        }
    }
}

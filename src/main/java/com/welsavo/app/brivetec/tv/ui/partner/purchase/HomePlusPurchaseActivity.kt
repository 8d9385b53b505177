/*
 * Shows a web purchase page and passes its navigation to a PurchaseHandler built from the
 * launching intent's extras. Each URL the WebView tries to open goes to that handler, and its
 * status changes and errors go to HomePlusPurchaseViewModel. The view model answers through two
 * LiveData streams. One switches between a loading overlay and the page; the other loads a
 * purchase-list URL, shows a result dialog or closes the screen. onCreate creates the handler
 * before the WebView client that calls it, and back presses are routed to the view model rather
 * than finishing the activity directly.
 */
package com.welsavo.app.brivetec.tv.ui.partner.purchase

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import app.ui.binding.WebPageBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import syvanex.DetectionCallback
import partner.dtvkit.PurchaseHandler
import partner.dtvkit.PurchaseStatus
import uistate.LoadState
import uistate.UiEffect

class HomePlusPurchaseActivity : LineBaseActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { WebPageBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<HomePlusPurchaseViewModel> { parametersOf(dialogRouter) }
    private lateinit var purchaseManager: DetectionCallback

    private fun initPurchaseManager() {
        // The extras of the starting intent are handed straight to the handler and may be null.
        PurchaseHandler(this, intent.extras).apply {
            // 購買
            setStatusListener { action, data ->
                if (action == DetectionCallback.DetectionState.Failed ||
                    action == DetectionCallback.DetectionState.Stopped ||
                    action == DetectionCallback.DetectionState.Detected
                ) {
                    purchaseManager.reset()
                }
                viewModel.purchaseAction(action, data.cast<PurchaseStatus>())
            }
            // 發生錯誤
            setErrorListener { errorCode ->
                purchaseManager.reset()
                viewModel.purchaseError(errorCode)
            }
        }.let { purchaseManager = it }
    }

    private fun initWebView() = with(binding.partnerWebPurchaseWebview) {
        settings.apply {
            // JavaScript is enabled for the loaded page, and overview mode zooms out so wide
            // content fits the view's width.
            javaScriptEnabled = true
            loadWithOverviewMode = true
        }
        webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL itself, while false lets it
            // load normally; purchaseManager.accept makes that choice for every navigation.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                purchaseManager.accept(url!!)
        }
        // Focus moves to the WebView so key input reaches the page.
        requestFocus()
    }

    private fun load(url: String) = binding.partnerWebPurchaseWebview.loadUrl(url)

    private fun initSceneObservers() {
        viewModel.sceneStateLiveData.observe(this) { updateSceneState(it) }
        viewModel.sceneEventLiveData.observe(this) { handleSceneEvent(it) }
    }

    /**
     * The overlay and the WebView are never visible together: Loading shows the overlay with its
     * title, and any other state shows the page.
     */
    private fun updateSceneState(state: LoadState) {
        binding.loadingLayout.root.isVisible = state is LoadState.Loading
        binding.partnerWebPurchaseWebview.isVisible = state !is LoadState.Loading
        if (state is LoadState.Loading) {
            binding.loadingLayout.title.text = state.title
        }
    }

    /**
     * Written as an expression, so the compiler demands a branch for every UiEffect case; a new
     * case will not compile until it is handled here.
     */
    private fun handleSceneEvent(event: UiEffect) = when (event) {
        UiEffect.Dismiss -> finish()
        is UiEffect.ShowPurchaseList -> load(event.url)
        is UiEffect.Close -> showSuccessDialog()
        is UiEffect.ShowError -> showErrorDialog(event.title, event.message, event.action)
    }

    private fun registerBackPressedCallback() = onBackPressedDispatcher
        .addCallback(
            this,
            object : OnBackPressedCallback(true) {
                // Back is always consumed here, and whether to leave is left to backPressClick.
                override fun handleOnBackPressed() {
                    viewModel.backPressClick()
                }
            }
        )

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
        DialogFactory.buildAlertDialog(
            activity = this,
            imageRes = R.drawable.ic_dialog_result_success,
            title = getString(R.string.purchase_success_title),
            message = getString(R.string.purchase_success_msg),
            negativeText = getString(R.string.action_confirm),
            negativeListener = { viewModel.successPositiveClick() },
            cancelable = false
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        registerBackPressedCallback()
        initPurchaseManager()
        initWebView()
        initSceneObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the handler after super.onDestroy, relying on onCreate having assigned it.
        purchaseManager.reset()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate.
        viewModel.screenResumePurchase()
    }
}

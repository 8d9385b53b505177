/*
 * Shows the web page whose URL arrives in the launching Intent inside a WebView, with JavaScript,
 * DOM storage and zoom turned on. Loads and link clicks stay inside the WebView, and each finished
 * page may schedule a delayed login reminder for logged-out users who have not yet seen it. Page
 * views reach the view model from two places: the page calls CHANGE_PAGE through the "Android"
 * JavaScript bridge, and onResume reports the last path segment of the URL. The lifecycle methods
 * pause and resume the WebView, switch keep-screen-on, cancel pending tasks and clear cookies on
 * destroy.
 */
package com.welsavo.app.brivetec.tv.ui.eclivebuy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.account.AccountRepository
import app.ads.Debouncer
import app.partner.feature.MemberManager
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseActivity
import com.welsavo.app.brivetec.tv.widget.dialog.DialogFactory
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import logging.Logger

class EcMelmeviaActivity : LineBaseActivity() {
    private val viewModel by viewModel<EcMelmeviaViewModel> { parametersOf(dialogRouter) }
    private val tag = EcMelmeviaActivity::class.java.simpleName
    private val preference by inject<AccountRepository>()
    private val memberManager by inject<MemberManager>()
    private var webView: WebView? = null

    /**
     * Read lazily from the extra written by createIntent. A missing extra becomes an empty string,
     * which is then loaded and parsed like any other URL.
     */
    private val url by lazy { intent.getStringExtra(EXTRA_URL) ?: "" }
    /**
     * Holds the pending login-dialog task. onDestroy cancels it so the dialog cannot be built for
     * a destroyed activity.
     */
    private val delayedTasks = Debouncer()

    private fun scheduleLoginDialog() {
        // We need to show login dialog if user hasn't login yet and user didn't see the dialog yet
        if (!viewModel.isLoginDialogShown() && memberManager.isLoggedOut()) {
            // The shown flag is only written inside the block, after the delay has passed. So
            // every page that finishes before then calls debounce again with the same 10,000 ms
            // delay.
            delayedTasks.debounce(
                timeMs = DEFAULT_DELAY_TO_SHOW_LOGIN_DIALOG,
                block = {
                    showLoginDialog()
                    viewModel.onLoginDialogShow()
                }
            )
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webClient = object : WebViewClient() {

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
            }

            // Called once for each finished page load. This is the only place the login reminder
            // gets scheduled.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                scheduleLoginDialog()
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                if (isFinishing) {
                    return
                }
                // Cancelling the handler stops the load of a page that has a certificate error.
                handler.cancel()
                Logger.info(tag, "onReceivedSslError")
            }

            // Loads every requested URL in this same WebView and returns true. Link clicks
            // therefore never leave the activity.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Logger.debug(tag, "Should override url loading url: $url")
                view?.loadUrl(url!!)
                return true
            }
        }

        webView?.let {
            val webSetting = it.settings

            webSetting.domStorageEnabled = true
            webSetting.setSupportZoom(true)
            webSetting.displayZoomControls = false
            webSetting.builtInZoomControls = true
            webSetting.javaScriptEnabled = true
            webSetting.javaScriptCanOpenWindowsAutomatically = true
            webSetting.loadWithOverviewMode = true
            webSetting.useWideViewPort = true
            webSetting.mediaPlaybackRequiresUserGesture = false

            // The page sees this bridge as the JavaScript object "Android", so it can call
            // Android.CHANGE_PAGE(json).
            it.addJavascriptInterface(JsBridge(), "Android")
            it.webChromeClient = WebChromeClient()

            // Remote debugging of the web contents is turned on only when the app is built as
            // debuggable.
            if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            // The client is attached before loadUrl, so the first page already runs through
            // onPageFinished and the other overrides.
            it.webViewClient = webClient
            Logger.debug(tag, "url: $url")
            it.loadUrl(url)
        }
    }

    /**
     * Inner class, so its methods can reach the activity's viewModel. The WebView calls them on
     * its own thread rather than the main thread.
     */
    private inner class JsBridge {

        @SuppressLint("CheckResult")
        @JavascriptInterface
        fun CHANGE_PAGE(data: String) {
            viewModel.onPageChange(data)
        }
    }

    /**
     * App Life cycle
     */

    @Suppress("OVERRIDE_DEPRECATION")
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Below Android O the override configuration is dropped, and the call returns without
        // reaching super.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ec_melmevia)

        Logger.debug(tag, "Original url: $url")

        // Setup WebView
        webView = findViewById(R.id.melmevia_web_view)
        // Must run after findViewById. If the view is not found, webView stays null and nothing is
        // loaded.
        setupWebView()
    }

    override fun onDestroy() {
        // Remove all cookies after user exit the web browser.
        CookieManager.getInstance().removeAllCookies(null)
        // Runs after the cookies are cleared, which removes every cookie in the app's
        // CookieManager and not just those from this page.
        delayedTasks.cancel()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back steps through the WebView history first. The activity only handles the key itself
        // once there is no earlier page.
        return if (keyCode == KeyEvent.KEYCODE_BACK && webView?.canGoBack() == true) {
            webView?.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
        setKeepScreenOn(false)
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        setKeepScreenOn(true)

        // Track the page view of the opened url.
        val viewId = viewModel.getViewId(url)
        if (viewId != null) {
            viewModel.tracePageView(viewId)
        }
    }

    private fun setKeepScreenOn(keepScreenOn: Boolean) {
        if (keepScreenOn) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun showLoginDialog() {
        val cancelText = getString(R.string.feature_login_cancel)
        val loginText = getString(R.string.feature_login_login)

        // Both button listeners post their own tracking event. Only the positive button also
        // starts the login flow.
        DialogFactory.buildAlertDialog(
            activity = this,
            imageRes = R.drawable.message_login_essential_feature,
            title = getString(R.string.ec_melmevia_remind_login_dialog_title),
            message = getString(R.string.ec_melmevia_remind_login_dialog_message),
            positiveText = loginText,
            positiveListener = {
                viewModel.loginClick()
                viewModel.traceLoginDialogLoginClick(loginText)
                false
            },
            negativeText = cancelText,
            negativeListener = {
                viewModel.traceLoginDialogCancelLoginClick(cancelText)
                false
            }
        ).also {
            it.show()
        }
        // Posted once the dialog has been shown, once for each time the dialog appears.
        viewModel.traceLoginDialogImpression()
    }

    companion object {
        private const val EXTRA_URL = "extra_url"

        private const val DEFAULT_DELAY_TO_SHOW_LOGIN_DIALOG = 10_000L // mil-sec

        /**
         * Use this to start the activity, because the URL is read back from the same EXTRA_URL
         * key.
         */
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, EcMelmeviaActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
            }
        }
    }
}

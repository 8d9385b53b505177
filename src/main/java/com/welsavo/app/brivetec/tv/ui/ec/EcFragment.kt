/*
 * Hosts a WebView whose content is driven by LiveData from EcViewModel. When the list of video ids
 * changes, an empty list blanks the page and a non-empty one makes the view model fetch a URL.
 * That URL comes back through the url LiveData and is loaded with a loading overlay shown until
 * onPageFinished hides it. Page script calls back into the view model through a JavaScript object
 * named "Android". The WebView is built lazily in onStart2, which needs the views found in
 * onViewCreated, and is destroyed in onDestroyView.
 */
package com.welsavo.app.brivetec.tv.ui.ec

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import logging.Logger
import callbacks.ActionCallbacks
import com.welsavo.app.brivetec.tv.R
import com.welsavo.app.brivetec.tv.arch.LineBaseFragment
import com.welsavo.app.brivetec.tv.ui.lobby.LobbyActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EcFragment : LineBaseFragment(), ActionCallbacks {
    private val TAG = EcFragment::class.java.simpleName

    /**
     * Koin builds the view model with this fragment's router as its constructor parameter.
     */
    private val ecViewModel by viewModel<EcViewModel> { parametersOf(router) }

    private var rootLayout: ConstraintLayout? = null
    private var webContainer: FrameLayout? = null
    private var loadingOverlay: ViewGroup? = null
    /**
     * Stays null until setupWebView succeeds and is null again after releaseWebView; the observer
     * handlers check it before touching the page.
     */
    private var webView: WebView? = null

    /**
     * Page script calls these as Android.PAGE_VIEW(data) and Android.GO_BACK(). WebView runs
     * JavascriptInterface methods on its own background thread, not on the main thread.
     */
    private class JsBridge(private val viewModel: EcViewModel) {
        @SuppressLint("CheckResult")
        @JavascriptInterface
        fun PAGE_VIEW(data: String) {
            viewModel.videoClick(data)
        }

        @SuppressLint("CheckResult")
        @JavascriptInterface
        fun GO_BACK() {
            viewModel.webViewGoBackEventChange()
        }
    }

    private fun setupWebView() {
        try {
            // Uses the application context, so the WebView holds no reference to the activity.
            webView = WebView(requireContext().applicationContext).apply {
                settings.apply {
                    domStorageEnabled = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    setSupportZoom(true)
                    displayZoomControls = false
                    builtInZoomControls = true
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                    setNeedInitialFocus(false)
                }

                // "Android" is the name of the global object that page script sees.
                addJavascriptInterface(JsBridge(ecViewModel), "Android")
                setBackgroundColor(Color.TRANSPARENT)
                webChromeClient = object : WebChromeClient() {}

                // Remote debugging of web contents is turned on only when the app is built with
                // the debuggable flag set.
                if (requireActivity().applicationInfo.flags.and(ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    WebView.setWebContentsDebuggingEnabled(true)
                }

                webViewClient = object : WebViewClient() {
                    // Returning true stops the WebView from navigating by itself, so every link is
                    // loaded here in the same view with the overlay shown first. A null url is
                    // ignored but still reported as handled.
                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        if (url != null) {
                            loadingOverlay?.visibility = View.VISIBLE
                            view?.loadUrl(url)
                        }
                        return true
                    }

                    // Any certificate error cancels the load. While the fragment is being removed,
                    // it returns without calling the handler.
                    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                        if (isRemoving) {
                            return
                        }
                        handler.cancel()
                        Logger.debug(TAG, "onReceivedSslError")
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // Hides the overlay shown by onUrlChanged or shouldOverrideUrlLoading.
                        loadingOverlay?.visibility = View.GONE
                    }

                    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                        super.doUpdateVisitedHistory(view, url, isReload)
                        isRemoving
                    }
                }

                webContainer?.addView(this)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "WebView missing", e)

            FirebaseCrashlytics.getInstance().recordException(e)
            val textView = TextView(requireContext()).apply {
                text = getString(R.string.please_update_system_webview)
                gravity = Gravity.CENTER
            }

            loadingOverlay?.visibility = View.GONE
            webContainer?.addView(textView)
        }
    }

    private fun observeViewModel() {
        // Bound to viewLifecycleOwner, so the callbacks stop once the view is destroyed.
        ecViewModel.ecMelmeviaVideoIds.observe(viewLifecycleOwner) { onMelmeviaVideoIdsChanged(it) }
        ecViewModel.url.observe(viewLifecycleOwner) { onUrlChanged(it) }
        ecViewModel.webViewGoBackEvent.observe(viewLifecycleOwner) { onGoBackRequested(it) }
    }

    private fun onMelmeviaVideoIdsChanged(videoIds: List<*>) {
        webView ?: return

        if (videoIds.isEmpty()) {
            webView?.loadUrl("about:blank")
        } else {
            // The URL arrives later through the url LiveData and reaches onUrlChanged.
            ecViewModel.fetchUrl()
        }
    }

    private fun onUrlChanged(url: String) {
        webView ?: return

        Logger.debug(TAG, "url: $url")
        loadingOverlay?.visibility = View.VISIBLE
        webView?.loadUrl(url)
    }

    private fun onGoBackRequested(goingBack: Boolean) {
        // Only a true value acts. It moves focus to the lobby menu when the host is a
        // LobbyActivity and does nothing otherwise.
        if (!goingBack) return

        (requireActivity() as? LobbyActivity)?.focusMenu()
    }

    private fun releaseWebView() {
        // Detaches the WebView first, then blanks, pauses and destroys it, and finally drops the
        // reference so onStart2 builds a new one.
        webContainer?.removeAllViews()

        webView?.apply {
            clearHistory()
            clearCache(true)
            loadUrl("about:blank")
            onPause()
            removeAllViews()
            destroy()
        }
        webView = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ec_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(R.id.rootLayout)
        webContainer = view.findViewById(R.id.webContainer)
        loadingOverlay = view.findViewById(R.id.loadingOverlay)

        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        ecViewModel.tracePageView()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onStart2() {
        // Returns early when no view exists yet, since the steps below rely on the views found in
        // onViewCreated.
        if (!isAdded || view == null) {
            return
        }
        // Lets D-pad focus reach the web content; onStop2 blocks it again.
        rootLayout?.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

        if (webView == null) {
            setupWebView()
        } else {
            webView?.onResume()
        }

        // Runs on every start, so the id list and then the page are refreshed each time.
        ecViewModel.fetchEcMelmeviaVideos()
    }

    override fun onStop2() {
        rootLayout?.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        webView?.onPause()
    }

    override fun onHide() {

    }

    override fun onShow() {

    }

    override fun onRelease() {
        // Gives focus back to the root layout.
        rootLayout?.requestFocus()
    }

    override fun onDestroyView() {
        // Runs before super so the container and WebView are released while they are still
        // attached.
        releaseWebView()
        super.onDestroyView()
    }

    companion object {
        fun create(): EcFragment {
            return EcFragment()
        }
    }
}

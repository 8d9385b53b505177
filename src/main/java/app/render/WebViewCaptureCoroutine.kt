/*
 * Suspend function object that runs host.capture on its WebView and ignores the coroutine scope it
 * is given.
 */
package app.render

import android.webkit.WebView
import kotlinx.coroutines.CoroutineScope

internal class WebViewCaptureCoroutine(
    private val host: WebViewCapturer,
    private val webView: WebView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.capture(webView)
    }
}

/*
 * Watches the default network through a ConnectivityManager callback registered at construction
 * and forwards changes to the listener on the main thread. A lost network is reported as
 * no_connection with a null bandwidth flag. A capabilities change is reduced to a transport string
 * plus, on API 36 and later, a bandwidth-constrained flag. Reports are not deduplicated, so the
 * same type can arrive repeatedly. release clears the listener and unregisters the callback.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper

internal class NetworkCallbackObserver(appContext: Context) : NetworkObserver {

    private var listener: NetworkObserver.Listener? = null
    private val context: Context
    private var networkCallback: NetworkCallback? = null
    /**
     * Every callback method posts through this handler, so the listener always runs on the main
     * looper.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        this.context = appContext
        networkCallback = object : NetworkCallback() {
            override fun onLost(network: Network) {
                // listener is read when the runnable runs, so posts still queued after release
                // find null and report nothing.
                handler.post {
                    listener?.onNetworkChanged("no_connection", null)
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                handler.post {
                    reportCapabilities(networkCapabilities)
                }
            }
        }
        getConnectivityManager(appContext).registerDefaultNetworkCallback(networkCallback!!)
    }

    private fun getConnectivityManager(context: Context): ConnectivityManager {
        return context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
    }

    private fun reportCapabilities(capabilities: NetworkCapabilities) {
        val networkType = capabilities.describeTransport()
        var isBandwidthConstrained: Boolean? = null
        // Below 36 the flag stays null, meaning unknown; from 36 on it is true when the
        // not-constrained capability is absent.
        if (Build.VERSION.SDK_INT >= 36) {
            // 37 is NET_CAPABILITY_NOT_BANDWIDTH_CONSTRAINED
            isBandwidthConstrained = !capabilities.hasCapability(37)
        }
        listener?.onNetworkChanged(networkType, isBandwidthConstrained)
    }

    override fun setListener(listener: NetworkObserver.Listener?) {
        this.listener = listener
    }

    override fun release() {
        listener = null
        // also runs only while a callback is still set, so a second release does not unregister
        // twice.
        networkCallback?.also { getConnectivityManager(context).unregisterNetworkCallback(it) }
        networkCallback = null
    }
}

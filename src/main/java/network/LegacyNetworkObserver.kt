/*
 * Tracks connectivity on older platforms by listening for the connectivity broadcast and mapping
 * the active network to a type string. The receiver is registered in the constructor and stays
 * live until release unregisters it. Each broadcast re-reads the active network and notifies the
 * listener only when that string differs from the previous one, always passing a null bandwidth
 * flag.
 */
package network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import network.NetworkObserver.Listener

internal class LegacyNetworkObserver(appContext: Context) : NetworkObserver {

    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val networkType = getNetworkType()
            // Repeated broadcasts for the same type are dropped; lastStatus starts null, so the
            // first broadcast always reports.
            if (networkType != lastStatus) {
                listener?.onNetworkChanged(networkType, null)
                lastStatus = networkType
            }
        }
    }

    private var listener: Listener? = null
    private var receiver: ConnectivityReceiver? = null
    private val context: Context
    private var lastStatus: String? = null

    /** Get the current connectivity status  */
    private fun getNetworkType(): String {
        val connectivityMgr = getConnectivityManager(context)
        val activeNetwork = connectivityMgr.activeNetworkInfo
        // A null active network yields no_connection, the same string the callback observer sends
        // when the network is lost.
        return if (activeNetwork != null) {
            activeNetwork.describeNetworkType()
        } else "no_connection"
    }

    private fun getConnectivityManager(context: Context): ConnectivityManager {
        return context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
    }

    init {
        this.receiver = ConnectivityReceiver()
        this.context = appContext
        // Register for network status changes
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        appContext.registerReceiver(this.receiver, filter)
    }

    override fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun release() {
        listener = null
        // Clearing receiver afterwards makes a second release skip unregistering, which would
        // otherwise throw for a receiver no longer registered.
        this.receiver?.let { context.unregisterReceiver(it) }
        this.receiver = null
    }
}

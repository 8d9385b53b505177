/*
 * Relays connectivity-change broadcasts to registered listeners. register() attaches a receiver
 * for CONNECTIVITY_ACTION to the application context. On each broadcast the receiver reads the
 * active network info and passes it, possibly null, to every listener. register and unregister are
 * synchronized and share the registered flag, so repeated calls are no-ops.
 */
package app.network2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import kotlin.properties.Delegates
import java.util.concurrent.CopyOnWriteArrayList

class NetworkMonitor(context: Context) {
    interface ConnectivityListener {
        fun onNetworkChanged(networkInfo: NetworkInfo?)
    }

    /**
     * Copy-on-write lets listeners be added while onReceive is iterating; the same listener added
     * twice is called twice.
     */
    private val callbacks = CopyOnWriteArrayList<ConnectivityListener>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context ?: return
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            callbacks.forEach { listener ->
                @Suppress("DEPRECATION")
                listener.onNetworkChanged(connectivityManager.activeNetworkInfo)
            }
        }
    }

    private var applicationContext by Delegates.notNull<Context>()

    init {
        applicationContext = context.applicationContext
    }

    fun registerCallback(callback: ConnectivityListener) {
        callbacks.add(callback)
    }

    private var registered = false
    @Synchronized
    fun register() {
        if (registered) {
            return
        }
        applicationContext.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        registered = true
    }

    @Synchronized
    fun unregister() {
        // Skipping when not registered avoids the IllegalArgumentException Android throws for
        // unregistering an unknown receiver.
        if (!registered) {
            return
        }
        applicationContext.unregisterReceiver(receiver)
        registered = false
    }
}

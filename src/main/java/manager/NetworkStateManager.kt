package manager

import android.content.Context
import android.net.NetworkInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.network2.NetworkMonitor

/**
 * Whether the device is connected, as LiveData fed by a NetworkMonitor registered for the app's
 * lifetime.
 */
class NetworkStateManager(context: Context) {

    private val connectionState = MutableLiveData<Boolean>()

    private val monitor = NetworkMonitor(context).apply {
        registerCallback(object : NetworkMonitor.ConnectivityListener {
            override fun onNetworkChanged(networkInfo: NetworkInfo?) {
                @Suppress("DEPRECATION")
                connectionState.postValue(networkInfo?.isConnected == true)
            }
        })
        register()
    }

    fun getConnectionState(): LiveData<Boolean> = connectionState
}

/*
 * Contract for connectivity observers: one replaceable listener and an explicit release.
 */
package network

interface NetworkObserver {

    fun interface Listener {
        fun onNetworkChanged(networkType: String, isBandwidthConstrained: Boolean?)
    }

    fun setListener(listener: Listener?)

    fun release()
}

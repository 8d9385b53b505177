/*
 * Picks a connectivity observer by API level and maps platform transport and network-type values
 * onto the shared strings wired, wifi, cellular and other.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

fun create(context: Context): NetworkObserver {
    // API 26 and newer get the callback observer; both observers are given the application context
    // rather than the caller's.
    if (Build.VERSION.SDK_INT >= 26) {
        return NetworkCallbackObserver(context.applicationContext)
    }
    return LegacyNetworkObserver(context.applicationContext)
}

fun NetworkCapabilities.describeTransport(): String {
    // The order of checks sets priority: a network reporting both ethernet and wifi transports is
    // described as wired.
    return if (hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
        "wired"
    } else if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
        "wifi"
    } else if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
        "cellular"
    } else {
        "other"
    }
}

fun NetworkInfo.describeNetworkType(): String {
    // WiMAX is grouped with the mobile types and reported as cellular.
    return (when (type) {
        ConnectivityManager.TYPE_WIFI -> "wifi"
        ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI, ConnectivityManager.TYPE_MOBILE_MMS, ConnectivityManager.TYPE_MOBILE_SUPL, ConnectivityManager.TYPE_WIMAX -> "cellular"
        ConnectivityManager.TYPE_ETHERNET -> "wired"
        else -> "other"
    })
}

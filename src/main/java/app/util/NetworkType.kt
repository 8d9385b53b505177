/*
 * Closed set of connection kinds. Cellular cases keep the raw telephony subtype, and the other
 * three are singletons.
 */
package app.util

sealed class NetworkType {
    data class C2G(val networkType: Int) : NetworkType()
    data class C3G(val networkType: Int) : NetworkType()
    data class C4G(val networkType: Int) : NetworkType()

    object WifiNetwork : NetworkType()
    object NoNetwork : NetworkType()
    object UnknownNetwork : NetworkType()
}

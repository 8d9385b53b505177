package app.network2

import inet.ipaddr.IPAddress
import inet.ipaddr.IPAddressString

class IpMatcher {
    companion object {
        fun matchesAny(ipStr: String, vararg cidrStrs: String): Boolean {
            try {
                val ip = IPAddressString(ipStr).getAddress()
                cidrStrs.forEach { cidrStr ->
                    val cidr = IPAddressString(cidrStr).getAddress().toPrefixBlock()
                    // A null parse result throws here and counts as no match; any failure skips
                    // the remaining ranges.
                    if (contains(ip!!, cidr!!)) {
                        return true
                    }
                }
            } catch (e: Exception) {
                // Unparseable input counts as no match
            }
            // Also reached for an empty range list.
            return false
        }

        // True when the value of ip lies between the lowest and highest value of cidr
        @Suppress("MemberVisibilityCanBePrivate")
        fun contains(ip: IPAddress, cidr: IPAddress): Boolean {
            val ipAddress = if (ip.isIPv4Convertible()) ip.toIPv4() else ip
            val cidrAddress = if (cidr.isIPv4Convertible()) cidr.toIPv4() else cidr
            return (cidrAddress.value..cidrAddress.upperValue).contains(ipAddress.value)
        }
    }
}

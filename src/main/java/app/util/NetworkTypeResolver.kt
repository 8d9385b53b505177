/*
 * Maps a NetworkInfo to a NetworkType with a single when expression, reading only the NetworkInfo
 * it is given. It first checks for no connection, then for Wi-Fi, then sorts mobile connections
 * into a generation by subtype. Any other connection type, such as Ethernet or Bluetooth, and any
 * mobile subtype not listed, becomes UnknownNetwork.
 */
package app.util

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS

class NetworkTypeResolver {

    companion object {

        /**
         * 依據 android.net.ConnectivityManager.getActiveNetworkInfo() 回傳的 NetworkInfo 來查詢網路型別，回傳結果是定義在 NetworkType
         * 的型別。
         * NetworkInfo.isConnected() 為 false, 表示目前沒有網路，回傳 NetworkType.NoNetwork
         * NetworkInfo.getType() 為 ConnectivityManager.TYPE_WIFI，表示目前為 Wi-Fi 網路，回傳 NetworkType.WifiNetwork
         * NetworkInfo.getType() 為 ConnectivityManager.TYPE_MOBILE, 表示行動網路
         *
         * @param networkInfo NetworkInfo
         * @return 網路型別，預設 Unknown
         */
        fun toNetworkType(networkInfo: NetworkInfo): NetworkType {
            return when {

                // The connection check comes first, so a disconnected network yields NoNetwork
                // whatever its type.
                !networkInfo.isConnected ->
                    NetworkType.NoNetwork

                // The when takes the first matching branch, so only connected networks reach the
                // type checks.
                networkInfo.type == ConnectivityManager.TYPE_WIFI ->
                    NetworkType.WifiNetwork

                networkInfo.type == ConnectivityManager.TYPE_MOBILE -> {
                    // Each generation class keeps the original subtype, so callers can still tell
                    // HSPA from UMTS inside C3G. For example, subtype NETWORK_TYPE_LTE gives
                    // C4G(NETWORK_TYPE_LTE).
                    when (networkInfo.subtype) {
                        // === Data networks
                        NETWORK_TYPE_HSPA, NETWORK_TYPE_HSUPA, NETWORK_TYPE_HSDPA, NETWORK_TYPE_HSPAP ->
                            NetworkType.C3G(networkInfo.subtype)

                        // === GSM / CDMA Network Types
                        NETWORK_TYPE_EVDO_0, NETWORK_TYPE_EVDO_A, NETWORK_TYPE_EVDO_B, NETWORK_TYPE_UMTS, NETWORK_TYPE_EHRPD, NETWORK_TYPE_TD_SCDMA ->
                            NetworkType.C3G(networkInfo.subtype)

                        // === Network Types for LTE Transport
                        // 19 為 LTE carrier aggregation
                        NETWORK_TYPE_LTE, NETWORK_TYPE_IWLAN, 19 ->
                            NetworkType.C4G(networkInfo.subtype)

                        // === Generation
                        NETWORK_TYPE_IDEN ->
                            NetworkType.C2G(networkInfo.subtype)

                        // Subtypes grouped here share C2G with IDEN, and a subtype not listed in
                        // any group falls to UnknownNetwork.
                        NETWORK_TYPE_1xRTT, NETWORK_TYPE_CDMA, NETWORK_TYPE_EDGE, NETWORK_TYPE_GPRS ->
                            NetworkType.C2G(networkInfo.subtype)

                        else -> NetworkType.UnknownNetwork
                    }
                }
                // 回傳 Unknown
                else -> NetworkType.UnknownNetwork
            }
        }

        /**
         * Returns the same singleton that the fallback branches return.
         */
        fun getUnknownType() : NetworkType {
            return NetworkType.UnknownNetwork
        }
    }

}

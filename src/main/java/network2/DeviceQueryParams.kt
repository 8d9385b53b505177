/*
 * Supplies brand, device and model strings from the provider as fixed pairs for
 * BodyPropertiesInterceptor, each read once when the interceptor is constructed.
 */
package network2

import network.interceptor.BodyPropertiesInterceptor
import provider.AdvertisementProvider

class DeviceQueryParams(deviceInfoProvider: AdvertisementProvider) : BodyPropertiesInterceptor(
    object : ArrayList<Pair<String, String>>() {
        init {
            add(Pair("brand", deviceInfoProvider.brand()))
            add(Pair("device", deviceInfoProvider.device()))
            add(Pair("model", deviceInfoProvider.model()))
        }
    }
)

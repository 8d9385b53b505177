/*
 * Supplies the device model and an os value joined from name and version, so "Android" and "14"
 * give "Android_14". Both are read once, at construction.
 */
package network2

import network.interceptor.BodyPropertiesInterceptor
import provider.AdvertisementProvider

class DeviceOsQueryParams(
    deviceInfoProvider: AdvertisementProvider,
) : BodyPropertiesInterceptor(
    object : ArrayList<Pair<String, String>>() {
        init {
            add(Pair("device", deviceInfoProvider.model()))
            add(Pair("os", deviceInfoProvider.osName() + "_" + deviceInfoProvider.osVersion()))
        }
    }
)

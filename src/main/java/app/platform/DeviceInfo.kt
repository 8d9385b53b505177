/*
 * Reports the brand, device, model and OS version from android.os.Build, with a fixed OS name.
 */
package app.platform

import android.os.Build
import provider.AdvertisementProvider

/**
 * This device, from android.os.Build.
 */
class DeviceInfo : AdvertisementProvider {

    override fun brand(): String = Build.BRAND

    override fun device(): String = Build.DEVICE

    override fun model(): String = Build.MODEL

    override fun osName(): String = "Android"

    override fun osVersion(): String = Build.VERSION.RELEASE
}

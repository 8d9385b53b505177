/*
 * Builds an AmplitudeDefaults record from android.os.Build fields and the installed package's
 * versionName, with "Android" fixed as platform and OS name.
 */
package app.device

import android.content.Context
import android.os.Build
import app.metrics.AmplitudeDefaults
import app.metrics.FullscreenAction

class DeviceInfoProvider(
    private val context: Context
) : FullscreenAction{
    override fun getDeviceInfo(): AmplitudeDefaults = AmplitudeDefaults(
        deviceBrand = Build.MANUFACTURER,
        deviceModel = Build.MODEL,
        platform = "Android",
        osName = "Android",
        osVersion = Build.VERSION.RELEASE,
        appVersion = appVersionName(),
    )
    private fun appVersionName(): String? = try {
        context.packageManager
            .getPackageInfo(context.packageName, 0)
            .versionName
    } catch (e: Exception) {
        // Any failure in the package lookup gives a null appVersion instead of making
        // getDeviceInfo throw.
        null
    }
}

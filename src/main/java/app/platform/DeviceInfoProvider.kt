package app.platform

import android.content.Context
import android.os.Build
import android.provider.Settings
import provider.AccountSession
import java.util.UUID

/**
 * This installation: the app's version name from the package manager, and an instance id made at
 * the first open and kept in the app's preferences.
 */
class DeviceInfoProvider(private val context: Context) : AccountSession, provider.DeviceInfoProvider {

    private val prefs = context.getSharedPreferences("app_instance", Context.MODE_PRIVATE)

    override fun appVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

    override fun instanceId(): String = synchronized(DeviceInfoProvider::class.java) {
        prefs.getString(KEY_INSTANCE_ID, null)
            ?: UUID.randomUUID().toString().also {
                firstOpen = true
                prefs.edit().putString(KEY_INSTANCE_ID, it).apply()
            }
    }

    /** True in the process that made the instance id, i.e. on the first open of this install. */
    override fun isFirstOpen(): Boolean {
        instanceId()
        return firstOpen
    }

    // The device, for the action log (provider.DeviceInfoProvider).
    override fun getPlatform(): String = "Android"

    override fun getOsVersion(): String = Build.VERSION.RELEASE

    @Suppress("DEPRECATION")
    override fun getChannel(): String? = context.packageManager.getInstallerPackageName(context.packageName)

    override fun getModel(): String = Build.MODEL

    override fun getDeviceId(): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    override fun getAdvertisingId(): String = ads.AdIdProvider.getAdId(context)

    override fun getScreenDensity(): Float = context.resources.displayMetrics.density

    private companion object {
        const val KEY_INSTANCE_ID = "instance_id"

        /** Shared by every instance, since the binding makes a new provider on each resolve. */
        @Volatile
        var firstOpen = false
    }
}

package provider

/**
 * The device as the action log describes it (model.DeviceInfo): platform, OS version, the channel
 * the app was installed through, model, device id, advertising id and screen density.
 */
interface DeviceInfoProvider {

    fun getPlatform(): String

    fun getOsVersion(): String

    /** The installer the app came from, or null when it was not installed through one. */
    fun getChannel(): String?

    fun getModel(): String

    fun getDeviceId(): String?

    fun getAdvertisingId(): String

    fun getScreenDensity(): Float
}

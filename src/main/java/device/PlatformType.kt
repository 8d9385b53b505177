package device

/**
 * Platform type representation.
 */
enum class PlatformType(val value: String) {
    /**
     * Constant names differ from their value strings, e.g. TV maps to "android_tv".
     */
    MOBILE("android_mobile"),
    TV("android_tv")
}

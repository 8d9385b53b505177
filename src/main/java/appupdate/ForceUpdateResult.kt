package appupdate

/**
 * The body of GET /system/forceUpdate (net.quabedex.SystemApi): whether this app version must be
 * updated before it may be used.
 */
data class ForceUpdateResult(
    val isForceUpdate: Boolean = false
)

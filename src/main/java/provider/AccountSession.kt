package provider

/**
 * Facts about this installation of the app: its version and its own id.
 */
interface AccountSession {

    fun appVersion(): String

    /** An id made once per installation and kept. */
    fun instanceId(): String

    /** True until the app has been opened once before. */
    fun isFirstOpen(): Boolean

    fun getAppVersion(): String = appVersion()

    fun getInstallationId(): String = instanceId()

    fun isNormalLogin(): Boolean = isFirstOpen()

    /** The account (installation) id, as AppInfoProvider's callers name it. */
    fun currentAccount(): String = instanceId()

    fun getAccountId(): String = instanceId()

    fun getDeployVersion(): String = appVersion()
}

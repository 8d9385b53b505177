package provider

/**
 * The ids this app is known by at the servers.
 */
interface AppConfigSource {

    fun appId(): String

    fun memberAppId(): String

    fun lineTvId(): String

    fun getLineTvId(): String = lineTvId()

    /** The service's own app id, as ServiceIdProvider's callers name it. */
    fun getServiceId(): String = lineTvId()
}

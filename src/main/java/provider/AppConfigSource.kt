package provider

/**
 * The ids this app is known by at the servers.
 */
interface AppConfigSource {

    fun appId(): String

    fun memberAppId(): String

    fun lineTvId(): String

    fun getLineTvId(): String = lineTvId()
}

package provider

/**
 * The UID2 token for ad requests, and when to refresh it.
 */
interface DataSourceProvider {

    fun token(): String?

    fun refreshToken()

    fun clearToken()

    fun refreshDelayMillis(): Long
}

package provider

/**
 * The signed-in account's tokens: the access token, and the bearer token sent with each API call
 * (AccessTokenProviderImpl keeps them from the database and refreshes them).
 */
interface AccessTokenProvider {

    fun getAccessToken(): String

    /** Waits while a load or refresh is pending, then gives the bearer token. */
    fun awaitBearerToken(): String

    /** Starts a refresh unless one is pending; true when it started. */
    fun refreshIfNeeded(): Boolean

    fun isRefreshNeeded(): Boolean

    /** The bearer token for the Authorization header. */
    fun accessToken(): String = awaitBearerToken()

    fun refreshAccessToken() {
        refreshIfNeeded()
    }

    fun refresh() {
        refreshIfNeeded()
    }
}

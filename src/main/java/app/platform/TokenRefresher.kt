package app.platform

import io.reactivex.rxjava3.schedulers.Schedulers
import provider.DataSourceProvider
import token.UidToken
import uid2.TokenSource

/**
 * The UID2 token for ad requests: fetched from the TokenSource on each refresh and held until
 * cleared or replaced.
 */
class TokenRefresher(private val tokenSource: TokenSource) : DataSourceProvider {

    @Volatile
    private var current: UidToken? = null

    /** The held token, or null when there is none (a failed fetch gives an empty one). */
    override fun token(): String? = current?.token?.takeIf { it.isNotEmpty() }

    override fun refreshToken() {
        tokenSource.fetchToken()
            .subscribeOn(Schedulers.io())
            .subscribe({ current = it }, { current = null })
    }

    override fun clearToken() {
        current = null
    }

    /**
     * Time left until the held token expires (expiredAt in epoch milliseconds), but at least a
     * minute, so a missing or failed token is tried again soon.
     */
    override fun refreshDelayMillis(): Long {
        val left = (current?.expiredAt ?: 0L) - System.currentTimeMillis()
        return maxOf(left, MIN_DELAY_MILLIS)
    }

    private companion object {
        const val MIN_DELAY_MILLIS = 60_000L
    }
}

package app.url

import io.reactivex.rxjava3.core.Single

/**
 * Abstraction for URL shortening operations.
 */
interface UrlShortener {

    /**
     * Shortens a long URL.
     */
    fun shorten(token: String, longUrl: String): Single<String>
}

package app.url

import Nf.p_2

/**
 * Abstraction for URL shortening operations.
 */
interface UrlShortener {

    /**
     * Shortens a long URL.
     */
    fun shorten(token: String, longUrl: String): p_2<String>
}

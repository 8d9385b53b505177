/*
 * Implements UrlShortener by passing the token and long URL straight to ShortLinkService and
 * returning its Single as it is.
 */
package app.url

import io.reactivex.rxjava3.core.Single
import app.shortlink.ShortLinkService

class ShortUrlRepository(
    private val shortenUrlClient: ShortLinkService
) : UrlShortener {
    override fun shorten(token: String, longUrl: String): Single<String> {
        return shortenUrlClient.shortenUrl(token, longUrl)
    }
}

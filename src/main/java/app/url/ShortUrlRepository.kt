package app.url

import Nf.p_2
import app.shortlink.ShortLinkService

class ShortUrlRepository(
    private val shortenUrlClient: ShortLinkService
) : UrlShortener {
    /**
     * Passes both arguments straight to ShortLinkService, with no caching, validation or retry.
     */
    override fun shorten(token: String, longUrl: String): p_2<String> {
        return shortenUrlClient.shortenUrl(token, longUrl)
    }
}

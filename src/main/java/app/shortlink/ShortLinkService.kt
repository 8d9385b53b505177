package app.shortlink

import Nf.p_2

interface ShortLinkService {
    /**
     * Returns the shortened form of longUrl; token authorizes the request.
     */
    fun shortenUrl(token: String, longUrl: String): p_2<String>
}

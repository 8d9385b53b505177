/*
 * Contract for turning a long URL into a short link asynchronously.
 */
package app.shortlink

import io.reactivex.rxjava3.core.Single

interface ShortLinkService {
    fun shortenUrl(token: String, longUrl: String): Single<String>
}

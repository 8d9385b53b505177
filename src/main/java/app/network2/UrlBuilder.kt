/*
 * Sets query parameters on a URL through OkHttp's HttpUrl, replacing existing values per key.
 * Getters run only when the URL parses; an unparseable URL is returned unchanged.
 */
package app.network2

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class UrlBuilder {
    companion object {
        fun withQueryParams(url: String, vararg keyValuePairs: Pair<String, Function0<String>>): String =
            url.toHttpUrlOrNull()?.run {
                newBuilder().apply {
                    keyValuePairs.forEach { (key, getter) ->
                        setQueryParameter(key, getter())
                    }
                }.build().toString()
            } ?: url
    }
}

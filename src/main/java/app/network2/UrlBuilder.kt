package app.network2

import eh.v_2

class UrlBuilder {
    companion object {
        /**
         * Getters run only when the url parses; otherwise the url is returned unchanged.
         */
        fun withQueryParams(url: String, vararg keyValuePairs: Pair<String, Function0<String>>): String =
            v_2.k.f(url)?.run {
                k().apply {
                    keyValuePairs.forEach { (key, getter) ->
                        B(key, getter())
                    }
                }.e().toString()
            } ?: url
    }
}

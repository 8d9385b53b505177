package app.cache2

/**
 * A cache policy, given as the value of a Cache-Control header.
 */
interface CacheHeaderSource {
    fun toHeaderValue(): String
}

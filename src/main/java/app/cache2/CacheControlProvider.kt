/*
 * Declares a source that hands out an OkHttp Cache through get.
 */
package app.cache2

import okhttp3.Cache

interface CacheControlProvider {
    fun get(): Cache
}

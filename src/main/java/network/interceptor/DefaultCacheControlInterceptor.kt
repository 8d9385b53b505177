/*
 * Cache-control interceptor whose policy defaults to a MaxAgeCacheControl built with its default
 * arguments.
 */
package network.interceptor

import app.cache2.CacheHeaderSource
import app.cache2.MaxAgeCacheControl

class DefaultCacheControlInterceptor(
    cachePolicy: CacheHeaderSource = MaxAgeCacheControl()
) : CacheControlInterceptor(cachePolicy)

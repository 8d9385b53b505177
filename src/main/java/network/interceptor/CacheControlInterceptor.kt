/*
 * Adds a Cache-Control header built from the given policy to responses that come back without one,
 * so later caching follows that policy; a null policy leaves every response unchanged.
 */
package network.interceptor

import app.cache2.CacheHeaderSource
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

abstract class CacheControlInterceptor(private val cachePolicy: CacheHeaderSource?) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        var newResponse = response

        // Only add the policy when the server did not send its own Cache-Control header.
        if (response.header("Cache-Control") == null) {
            cachePolicy?.let {
                newResponse = newResponse.newBuilder().header("Cache-Control", it.toHeaderValue())
                    .build()
            }
        }
        // The request itself is never altered; only the returned response may differ.
        return newResponse
    }
}

/*
 * Renders an OkHttp Cache-Control max-age header value, one hour unless other values are passed
 * in.
 */
package app.cache2

import okhttp3.CacheControl
import java.util.concurrent.TimeUnit

class MaxAgeCacheControl(
    private val maxAge: Int = 1,
    private val timeUnit: TimeUnit = TimeUnit.HOURS
) : CacheHeaderSource {
    override fun toHeaderValue(): String {
        // OkHttp stores max-age in seconds, so the defaults yield max-age=3600.
        return CacheControl.Builder().maxAge(maxAge, timeUnit).build().toString()
    }
}

/*
 * Records the offset between server and device clocks from each response's Date header, and passes
 * the response through unchanged.
 */
package network.interceptor

import android.content.Context
import app.servertime.ServerTimeProvider
import logging.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Date

class TimeDiffInterceptor(context: Context) : Interceptor {
    private val tag = TimeDiffInterceptor::class.java.simpleName
    private val timeSyncStore = ServerTimeProvider(context)

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originResponse = chain.proceed(chain.request())

        try {
            val currentMillis = System.currentTimeMillis()
            val responseServerDate: Date? = originResponse.headers.getDate("date")
            val time = responseServerDate?.time
            // The result is positive when the server is ahead: a Date of 12:00:05 read at device
            // time 12:00:00 saves 5000. A missing or unparsable header leaves time null, so the
            // NullPointerException is logged and nothing is saved.
            val timeDiff = time!! - currentMillis
            timeSyncStore.saveTimeDiff(timeDiff)
        } catch (e: Exception) {
            Logger.e(tag, "process time diff with server occur exception.", e)
        }

        return originResponse
    }
}

package app.servertime

import android.content.Context

/**
 * Keeps the difference between the server's clock and the device's (server minus device, in
 * milliseconds), as TimeDiffInterceptor last measured it from a response's Date header, and gives
 * the current time corrected by it.
 */
class ServerTimeProvider(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun saveTimeDiff(timeDiff: Long) {
        preferences.edit().putLong(KEY_TIME_DIFF, timeDiff).apply()
    }

    /**
     * The device clock plus the saved difference; with none saved yet, the device clock.
     */
    fun serverTimeMillis(): Long {
        return System.currentTimeMillis() + preferences.getLong(KEY_TIME_DIFF, 0L)
    }

    private companion object {
        const val PREFERENCES_NAME = "server_time"
        const val KEY_TIME_DIFF = "time_diff"
    }
}

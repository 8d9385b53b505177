package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Durations read from remote config, in seconds.
 */
class TimeConfig private constructor() {

    companion object {
        val instance: TimeConfig by lazy { TimeConfig() }

        private const val KEY_FAST_COMING_DATA_TIME = "fast_coming_data_time_sec"
    }

    /**
     * How long after the next FAST schedule starts its data is awaited. An unset or non-positive
     * remote value gives defaultSeconds.
     */
    fun getDuration(defaultSeconds: Int): Int {
        val seconds = FirebaseRemoteConfig.getInstance().getLong(KEY_FAST_COMING_DATA_TIME)
        return if (seconds > 0) seconds.toInt() else defaultSeconds
    }
}

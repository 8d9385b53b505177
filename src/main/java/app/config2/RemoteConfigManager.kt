/*
 * Wraps Firebase Remote Config in a lazily created, process-wide singleton that sets the minimum
 * fetch interval once, when it is created. Callers start a fetch with fetch or fetchWithCallback.
 * When the fetch completes, the fetched values are activated and then the optional callback runs.
 * Each getter reads whichever values are active at the time it is called.
 */
package app.config2

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import logging.Logger

class RemoteConfigManager private constructor() {

    companion object {

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls to getInstance build
         * only one manager.
         */
        private val INSTANCE_HOLDER: Lazy<RemoteConfigManager> = lazy { createInstance() }

        fun getInstance(): RemoteConfigManager {
            return INSTANCE_HOLDER.value
        }

        /**
         * Runs after every completed fetch, successful or not, and invokes the callback right
         * after requesting activation without waiting for that task to finish.
         */
        private fun onFetchComplete(rc: RemoteConfigManager, callback: (() -> Unit)?, task: Task<Void>) {
            Logger.appLogger.debug(rc.TAG, "Fetch remote config complete.")
            FirebaseRemoteConfig.getInstance().activate()
            callback?.invoke()
        }

        private fun createInstance(): RemoteConfigManager {
            return RemoteConfigManager()
        }
    }

    private val TAG = RemoteConfigManager::class.java.simpleName

    private var fetchTask: Task<Void>? = null

    init {
        val fetchInterval = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS
        val settings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(fetchInterval)
            .build()
        FirebaseRemoteConfig.getInstance()
            .setConfigSettingsAsync(settings)
    }

    /**
     * String.toBoolean is true only for "true" in any letter case, so any other stored text reads
     * as false.
     */
    fun isAdLogCollecting(): Boolean = FirebaseRemoteConfig.getInstance().getString("ad_log_collecting").toBoolean()

    fun isPlayerLogCollecting(): Boolean = FirebaseRemoteConfig.getInstance().getString("player_log_collecting").toBoolean()

    /**
     * True only when the remote value is below 165; for example, 164 gives true and 165 gives
     * false.
     */
    fun isPlayerV3Supported(): Boolean =
        165 > FirebaseRemoteConfig.getInstance().getLong("player_v3_maximum_unsupported_version_code_atv").toInt()

    fun isUserDebugMode(): Boolean = FirebaseRemoteConfig.getInstance().getString("user_debug_mode").toBoolean()

    fun fetch() {
        fetchWithCallback(null)
    }

    /**
     * A new fetch starts only when there is no earlier task or the earlier one has completed.
     * While a fetch is in flight the call returns at once, and its callback is neither attached
     * nor run.
     */
    fun fetchWithCallback(callback: (() -> Unit)?) {
        fetchTask
            ?.takeIf { !it.isComplete }
            ?: run {
                fetchTask = FirebaseRemoteConfig.getInstance()
                    .fetch()
                fetchTask?.addOnCompleteListener { task ->
                    onFetchComplete(this, callback, task)
                }
            }
    }

    val watchHistorySyncInterval: Long
        get() = FirebaseRemoteConfig.getInstance().getLong("watch_history_sync_interval_sec")

    fun isCertificatePinningEnabled(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("enable_certificate_pinning_android")
    }
}

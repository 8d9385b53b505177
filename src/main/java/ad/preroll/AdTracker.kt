/*
 * Mirrors ad playback log entries into Crashlytics custom keys and, at most once per tracker
 * instance, records a non-fatal exception when the ad buffer percentage looks low.
 * getAdLogListener hands out the listener only while remote config enables ad log collection. The
 * listener's onLog overwrites the keys and feeds the buffer percentage to checkNetworkSpeed, while
 * onReset blanks the keys and restarts the timing window. The window start and the reported flag
 * are shared between the listener and the speed check.
 */
package ad.preroll

import adtracking.AdLog
import adtracking.AdLogListener
import app.config2.RemoteConfigManager
import app.player.model.PlayerCommand
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class AdTracker {

    /**
     * Start of the current six-second window; zero means no window is open, and onReset sets it
     * back to zero.
     */
    private var lastCheckTimeMillis: Long = 0

    /**
     * Set after the first low-speed report; once true, checkNetworkSpeed returns immediately for
     * the rest of this instance's life.
     */
    private var reported: Boolean = false

    companion object {
        /**
         * Buckets a percentage with strict greater-than thresholds in steps of 20, e.g. 45 gives
         * Paused, 40 gives Loading, and 20 or less, including negatives, gives Idle.
         */
        fun toSpeedLevel(level: Int): PlayerCommand {
            return when {
                level > 80 -> PlayerCommand.Error
                level > 60 -> PlayerCommand.Ended
                level > 40 -> PlayerCommand.Paused
                level > 20 -> PlayerCommand.Loading
                else -> PlayerCommand.Idle
            }
        }
    }

    fun getAdLogListener(): AdLogListener? {
        // The config is read on every call, so a remote change takes effect the next time a caller
        // asks for the listener.
        return if (RemoteConfigManager.getInstance().isAdLogCollecting()){
            adLogListener
        } else {
            null
        }
    }

    private val adLogListener = object : AdLogListener {

        override fun onReset() {
            // Zeroing the start makes the next onLog open a fresh window instead of measuring
            // against a stale one.
            lastCheckTimeMillis = 0
            // clear the custom key
            FirebaseCrashlytics.getInstance().setCustomKey("ad_id", "")
            FirebaseCrashlytics.getInstance().setCustomKey("ad_position", "")
            FirebaseCrashlytics.getInstance().setCustomKey("ad_state", "")
            FirebaseCrashlytics.getInstance().setCustomKey("ad_system", "")
            FirebaseCrashlytics.getInstance().setCustomKey("ad_title", "")
            FirebaseCrashlytics.getInstance().setCustomKey("ad_vast_media_size", "")
        }

        override fun onLog(adLog: AdLog) {
            // The buffer percentage drives the speed check; the keys below then replace the
            // previous entry's values.
            checkNetworkSpeed(adLog.adBufferPercentage)
            FirebaseCrashlytics.getInstance().setCustomKey("ad_id", adLog.adId)
            FirebaseCrashlytics.getInstance().setCustomKey("ad_position", "position=${adLog.adCurrentPosition} ms, duration=${adLog.adDuration} ms")
            FirebaseCrashlytics.getInstance().setCustomKey("ad_state", adLog.adState)
            FirebaseCrashlytics.getInstance().setCustomKey("ad_system", adLog.adSystem)
            FirebaseCrashlytics.getInstance().setCustomKey("ad_title", adLog.adTitle)
            FirebaseCrashlytics.getInstance().setCustomKey("ad_vast_media_size", "${adLog.adVastMediaWidth} x ${adLog.adVastMediaHeight}")
        }
    }

    private fun checkNetworkSpeed(percent: Int) {
        if (reported) {
            return
        }
        // 每 6 秒檢查一次網路速度等級，等級為 Loading 或 Idle 時只回報一次
        val currentTimeMillis = System.currentTimeMillis()
        // The first call after construction or reset only opens the window, so no level is checked
        // until more than six seconds later.
        if (lastCheckTimeMillis == 0L) {
            lastCheckTimeMillis = currentTimeMillis
        }
        // Strictly more than 6000 ms must pass; e.g. with a window opened at t=0, a call at t=6000
        // does nothing and one at t=6001 checks the level and restarts the window.
        if (currentTimeMillis - lastCheckTimeMillis > 1000 * 6) {
            lastCheckTimeMillis = currentTimeMillis
            val state = toSpeedLevel(percent)
            if (state is PlayerCommand.Loading || state is PlayerCommand.Idle) {
                // Loading covers 21 to 40 and Idle covers 20 or less, which is the bound written
                // into the message.
                val message = "AD Network Speed Level: ${state::class.java.simpleName}, <= ${if (state is PlayerCommand.Loading) 40 else if (state is PlayerCommand.Idle) 20 else ""} %"
                FirebaseCrashlytics.getInstance().recordException(Exception(message))
                reported = true
            }
        }
    }

}

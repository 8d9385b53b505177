/*
 * Implements PlaybackMonitor by opening an observation window that starts 5 s and ends 125 s after
 * the first frame it sees while observing. Inside that window it records each distinct second that
 * had a stutter or stall and gives a single verdict of acceptable (1) or poor (2) to a weakly held
 * listener. Frame reports open the window and mark it entered, which makes isActive true so the
 * renderer starts sending stutters and stalls. A poor verdict ends the evaluation early, and
 * reaching the window end ends it with the current quality. Once evaluated, most calls do nothing
 * until reset or release.
 */
package video.monitor

import android.util.ArrayMap
import android.util.Log
import androidx.media3.common.C
import java.lang.ref.WeakReference

/**
 * The listener is held weakly, so once it has been collected every notification is skipped.
 */
class RenderMonitor(callback: MonitorListener) :
    PlaybackMonitor {

    private var observing = false
    /**
     * Set by finishEvaluation and cleared only by reset, so the verdict is given at most once per
     * reset.
     */
    private var evaluated = false

    private var inWindow = false

    //Observation window: start from 5s to 125s (120 seconds duration)
    private val tag = "RenderMonitor"
    private var windowStartNs: Long = C.TIME_UNSET
    private var windowEndNs: Long = C.TIME_UNSET
    /**
     * Keys are second indexes relative to the window start; the map's size is the number of
     * unstable seconds, used for both the verdict and the score.
     */
    private val reportedSeconds = ArrayMap<Int, Boolean>()

    private var currentSecond: Int = -1
    private var lastSampleNs: Long = C.TIME_UNSET
    /**
     * Maps a second index to the presentation time of the latest sampled frame at the moment that
     * second was first recorded.
     */
    private val secondTimestamps = ArrayMap<Int, Long>()

    private var lastPresentationUs: Long = C.TIME_UNSET

    // 1 = acceptable, 2 = poor
    private var quality: Int = 1

    private val callbackRef: WeakReference<MonitorListener> = WeakReference(callback)

    override fun onFrameProcessed(frameId: Int, presentationUs: Long, releaseNs: Long) {
        if (!observing || evaluated) {
            return
        }
        val nowNs = System.nanoTime()
        // Example: the first frame seen at time T sets the window to run from T+5 s to T+125 s.
        if (windowStartNs == C.TIME_UNSET || windowEndNs == C.TIME_UNSET) {
            windowStartNs = nowNs + 5_000_000_000L
            windowEndNs = nowNs + 125_000_000_000L
        }
        if (windowStartNs != C.TIME_UNSET && windowEndNs != C.TIME_UNSET) {
            if (nowNs < windowStartNs) return
            // A window that runs out without a poor verdict finishes with a notified verdict of
            // quality 1.
            if (nowNs >= windowEndNs) {
                Log.w(tag, "Exceeded observation window")
                inWindow = false
                finishEvaluation(true)
                return
            }

            // Example: a frame at 7.4 s past the window start falls in second 7.
            currentSecond = ((nowNs - windowStartNs) / 1_000_000_000L).toInt()
            lastSampleNs = nowNs
            lastPresentationUs = presentationUs
            inWindow = true
        }
    }

    override fun startObserving() {
        if (evaluated) {
            return
        }
        observing = true
    }

    override fun onRenderStutter(
        renderId: Int,
        frameId: Int,
        presentationUs: Long,
        releaseNs: Long,
        nowNs: Long,
        delayMs: Long
    ) {
        // Reports arriving before the window is entered, after a verdict, or while stopped are
        // ignored.
        if (!isActive()) {
            return
        }
        // The second is recorded before quality is updated, so it counts toward the 18-second
        // limit.
        recordSecond()
        updateQuality(false)
        val listener = getCallback()
        listener?.onStutter(frameId, presentationUs, nowNs)
        // For a poor verdict the evaluation is finished without notifying, and the listener is
        // then told here, followed by isSuppressed.
        if (quality == 2) {
            finishEvaluation(false)
            listener?.onEvaluated(this, quality, getScore())
            listener?.isSuppressed()
        }
    }

    /**
     * Only the first event in a given second is counted, so a burst of stutters within one second
     * counts once.
     */
    private fun recordSecond() {
        if (!reportedSeconds.containsKey(currentSecond)) {
            reportedSeconds[currentSecond] = true
            secondTimestamps[currentSecond] = lastPresentationUs
        }
    }

    /**
     * A true argument forces a poor verdict; otherwise quality turns poor once 18 or more distinct
     * seconds are recorded. For example, 17 seconds keeps quality 1 and the 18th sets it to 2.
     */
    private fun updateQuality(stable: Boolean) {
        val atGoodQuality = when {
            stable -> {
                Log.w(tag, "A critical performance issue has been detected")
                false
            }

            reportedSeconds.size < 18 -> {
                true
            }

            else -> {
                false
            }
        }
        if (!atGoodQuality) {
            Log.w(tag, "Playback quality detected as unstable (duration: ${getDurationMs()} ms)")
        }
        quality = if (atGoodQuality) {
            1
        } else {
            2
        }
    }

    override fun onRenderStalled(
        renderId: Int,
        frameId: Int,
        lastPresentUs: Long,
        lastRenderNs: Long,
        nowNs: Long,
        stallMs: Long
    ) {
        if (!isActive()) {
            return
        }
        recordSecond()
        // Only a stall of at least the High level's 5000 ms forces a poor verdict on its own.
        updateQuality(stallMs >= MonitoringRenderer.StallThreshold.High.delayMs)
        val listener = getCallback()
        listener?.onStall(frameId, lastPresentUs, nowNs)
        if (quality == 2) {
            finishEvaluation(false)
            listener?.onEvaluated(this, quality, getScore())
            listener?.isSuppressed()
        }
    }

    /**
     * Does nothing after a verdict; otherwise the next frame opens a fresh window, and quality and
     * the observing flag are left as they are.
     */
    override fun clear() {
        if (evaluated) {
            return
        }
        inWindow = false
        currentSecond = -1
        lastSampleNs = C.TIME_UNSET
        windowStartNs = C.TIME_UNSET
        windowEndNs = C.TIME_UNSET
        reportedSeconds.clear()
        secondTimestamps.clear()

    }

    override fun stopObserving() {
        if (evaluated) {
            return
        }
        observing = false
        clear()
    }

    /**
     * Calling with notify false lets the caller send onEvaluated itself.
     */
    private fun finishEvaluation(notify: Boolean) {
        Log.i(tag, "Performance evaluation completed")
        evaluated = true
        observing = false
        if (notify) {
            val listener = getCallback()
            listener?.onEvaluated(this, quality, getScore())
        }
    }

    /**
     * All three flags must hold, and inWindow becomes true only once a frame arrives inside the
     * window.
     */
    override fun isActive(): Boolean {
        return observing && !evaluated && inWindow
    }

    /**
     * Example: 18 recorded seconds give 1 - 18/120 = 0.85, and none give 1.0.
     */
    fun getScore(): Float {
        val maxStableSeconds = 120
        val unstable = reportedSeconds.size
        return 1.0f - (unstable.toFloat() / maxStableSeconds)
    }

    /**
     * Measured from the window start to the latest frame sampled inside the window.
     */
    fun getDurationMs(): Long {
        return (lastSampleNs - windowStartNs) / 1_000_000L
    }

    private fun getCallback(): MonitorListener? {
        return callbackRef.get()
    }

    override fun release() {
        reset()
        // The listener reference is cleared after the reset, so a reused monitor reports nothing
        // further.
        callbackRef.clear()
    }

    /**
     * Clears the verdict as well, unlike clear(); observing stays off until startObserving is
     * called.
     */
    override fun reset() {
        evaluated = false
        observing = false
        quality = 1
        clear()
    }

    companion object

}

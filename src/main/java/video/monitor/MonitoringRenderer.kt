/*
 * Extends the Media3 video renderer to time each frame against its scheduled release and to report
 * late frames (stutters) and long gaps between rendered frames (stalls) to an optional
 * PlaybackMonitor. Each render() call first checks for a stall and then lets the superclass
 * render. Each rendered output buffer is timed, passed to the monitor, checked for stutter, and
 * then clears the stall state. Stutter and stall checks run only while the monitor reports itself
 * active. Lifecycle callbacks (start, stop, reset, seek, disable) and format changes are forwarded
 * to the monitor, and any exception the monitor throws is swallowed so rendering goes on.
 */
package video.monitor

import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.media3.common.C
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import kotlin.math.ceil
import kotlin.math.floor
import androidx.media3.exoplayer.FormatHolder
import androidx.media3.exoplayer.DecoderReuseEvaluation

/**
 * Constructor arguments are reordered to fit the superclass constructor, where
 * allowedJoiningTimeMs comes before enableDecoderFallback.
 */
class MonitoringRenderer(
    context: Context,
    codecAdapterFactory: MediaCodecAdapter.Factory,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: VideoRendererEventListener?,
    allowedJoiningTimeMs: Long,
    maxDroppedFramesToNotify: Int
) : MediaCodecVideoRenderer(
    context,
    codecAdapterFactory,
    mediaCodecSelector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    maxDroppedFramesToNotify
) {

    private val tag = "MonitoringRenderer"
    /**
     * Gates the per-frame info log and the stall warnings; stutter warnings are logged whatever
     * its value.
     */
    private var loggingEnabled: Boolean = false

    /**
     * Time of the latest small (1–10 ms) delay, or TIME_UNSET while no batch of small delays is
     * open.
     */
    private var lastStutterNs: Long = C.TIME_UNSET
    /**
     * Sum of the small delays in the open batch, reported as a single stutter once the batch
     * closes.
     */
    private var accumulatedStutterMs: Long = 0

    /**
     * renderId counts render() calls and frameId counts rendered buffers; both start at -1, so the
     * first increment yields 0.
     */
    private var renderId: Int = -1
    private var frameId: Int = -1

    /**
     * Stays -1 until a format with a positive frame rate arrives, and stall checks are skipped
     * while it is -1.
     */
    private var frameIntervalMs: Long = -1L


    /**
     * Both are set after each rendered frame; stall checks measure the gap from lastRenderNs and
     * report lastPresentUs.
     */
    private var lastRenderNs: Long = C.TIME_UNSET
    private var lastPresentUs: Long = C.TIME_UNSET

    /**
     * While null, every forwarding call is skipped through the safe call.
     */
    private var monitor: PlaybackMonitor? = null
    /**
     * When it returns true, checkStall reports nothing; onDisabled sets it back to null.
     */
    var suspensionCheck: SuspensionCheck? = null

    interface SuspensionCheck {
        fun suppress(): Boolean
    }

    /**
     * Escalating stall levels. Each fires at most once until a frame is rendered, which clears all
     * flags. Each renderer instance keeps its own flags for these levels.
     */
    sealed class StallThreshold(val delayMs: Long) {
        data object Low : StallThreshold(100)
        data object Medium : StallThreshold(1000)
        data object High : StallThreshold(5000)
    }

    /**
     * Kept in ascending order of delay, because checkStall fires the first level that is due and
     * has not yet fired.
     */
    private val thresholds = listOf(
        StallThreshold.Low,
        StallThreshold.Medium,
        StallThreshold.High
    )

    /**
     * Levels already reported since the last rendered frame.
     */
    private val suppressedThresholds = HashSet<StallThreshold>()

    /**
     * A null monitor and a monitor that throws both count as inactive.
     */
    private fun isMonitoring(): Boolean {
        return try {
            monitor?.isActive() ?: false
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Takes every exception thrown by the monitor; its body is empty, so those exceptions are
     * dropped.
     */
    private fun onMonitorError(ex: Exception) {

    }

    /**
     * scheduledTimeMs and currentTimeMs hold nanosecond values, and timeDiffMs is their difference
     * converted to milliseconds.
     */
    override fun renderOutputBufferV21(
        codec: MediaCodecAdapter,
        index: Int,
        presentationTimeUs: Long,
        releaseTimeNs: Long
    ) {
        frameId++
        val scheduledTimeMs = releaseTimeNs
        // The clock is read before super renders, so the lateness does not include the time the
        // render itself takes.
        val currentTimeMs = System.nanoTime()

        // Example: release at 1_000_000_000 ns and now at 1_012_500_000 ns gives 12 ms after
        // truncation; an early frame gives zero or a negative value.
        val timeDiffMs = (currentTimeMs - scheduledTimeMs) / 1_000_000

        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)
        try {
            // The monitor sees every frame even while inactive; RenderMonitor depends on this to
            // open its window and become active.
            monitor?.onFrameProcessed(frameId, presentationTimeUs, releaseTimeNs)
        } catch (ex: Exception) {
            onMonitorError(ex)
        }
        if (isMonitoring()) {
            reportStutter(presentationTimeUs, scheduledTimeMs, currentTimeMs, timeDiffMs)
        }

        // Only late frames are logged.
        if (loggingEnabled && timeDiffMs > 0) {
            Log.i(
                tag, "renderOutputBuffer - rid: $renderId, fid:$frameId " +
                        ", Present: ${presentationTimeUs / 1_000_000}s " +
                        "(${presentationTimeUs / 1000}ms), Release: ${scheduledTimeMs / 1_000_000_000}s " +
                        "(${scheduledTimeMs / 1_000_000}ms), Current: ${currentTimeMs / 1_000_000_000}s " +
                        "(${currentTimeMs / 1_000_000}ms), TimeDiff: ${timeDiffMs}ms"
            )
        }

        lastRenderNs = System.nanoTime()
        lastPresentUs = presentationTimeUs
        // Clearing the set lets every stall level fire again after the next gap.
        suppressedThresholds.clear()
    }

    /**
     * Delays over 10 ms are reported at once. Delays of 1–10 ms build a batch, and the batch
     * closes on the first frame that comes more than 500 ms after the latest small delay. Example:
     * small delays of 4, 6 and 7 ms report one 17 ms stutter, while 3 and 5 ms total 8 and are
     * dropped.
     */
    private fun reportStutter(
        presentationUs: Long,
        releaseNs: Long,
        nowNs: Long,
        delayMs: Long
    ) {
        // Large delays leave the small-delay batch untouched.
        if (delayMs > 10) {
            Log.w(tag, "Rendering stutter: current frame delayed by ${delayMs}ms")
            try {
                monitor?.onRenderStutter(renderId, frameId, presentationUs, releaseNs, nowNs, delayMs);
            } catch (ex: Exception) {
                onMonitorError(ex)
            }
        } else {
            // Refreshing lastStutterNs on every small delay keeps the batch open while small
            // delays keep arriving.
            if (delayMs > 0) {
                lastStutterNs = System.nanoTime()
                accumulatedStutterMs += delayMs
            }
            // The batch can only close on a frame with no positive delay, because a positive small
            // delay has just reset lastStutterNs to now.
            if (lastStutterNs != C.TIME_UNSET
                && (System.nanoTime() - lastStutterNs) > 500_000_000L
            ) {
                // A batch totalling under 15 ms is dropped without a report.
                if (accumulatedStutterMs >= 15) {
                    Log.w(
                        tag,
                        "Rendering stutter: accumulated delay of ${accumulatedStutterMs}ms over recent frames"
                    )
                    try {
                        monitor?.onRenderStutter(
                            renderId,
                            frameId,
                            presentationUs,
                            releaseNs,
                            nowNs,
                            accumulatedStutterMs
                        )
                    } catch (ex: Exception) {
                        onMonitorError(ex)
                    }
                }
                // The batch is reset whether or not it was reported.
                lastStutterNs = C.TIME_UNSET
                accumulatedStutterMs = 0
            }
        }

    }

    /**
     * The stall check runs before super.render, so the gap is measured up to this call and not
     * past any frame rendered in it.
     */
    override fun render(positionUs: Long, elapsedRealtimeUs: Long) {
        renderId++
        val nowNs = System.nanoTime()
        if (isMonitoring()) {
            val stallMs = (nowNs - lastRenderNs) / 1_000_000
            checkStall(nowNs, stallMs)
        }
        super.render(positionUs, elapsedRealtimeUs)
    }

    /**
     * Example at 30 fps (33 ms interval): a 33 ms gap returns early, 150 ms fires Low, a later
     * call at 1200 ms fires Medium, and High fires after 5000 ms.
     */
    private fun checkStall(nowNs: Long, stallMs: Long) {
        if (frameIntervalMs == -1L) return
        // A gap of no more than one frame interval is not a stall.
        if (frameIntervalMs >= stallMs) return
        val check = suspensionCheck
        if (check != null && check.suppress()) {
            return
        }
        for (threshold in thresholds) {
            // The break below means each call reports at most one level; a gap that has already
            // passed several levels reports them one per call, lowest first.
            if (threshold !in suppressedThresholds && stallMs > threshold.delayMs) {
                if (loggingEnabled) {
                    Log.w(tag, "Rendering stalled: no frame rendered for over ${threshold.delayMs}ms")
                }
                // The level is marked before the monitor is called, so an exception from the
                // monitor cannot make it fire again.
                suppressedThresholds.add(threshold)
                try {
                    monitor?.onRenderStalled(
                        renderId,
                        frameId,
                        lastPresentUs,
                        lastRenderNs,
                        nowNs,
                        stallMs
                    )
                } catch (ex: Exception) {
                    onMonitorError(ex)
                }
                break
            }
        }
    }

    /**
     * Only stores the reference; no lifecycle calls are made on the new monitor here.
     */
    fun setMonitor(monitor: PlaybackMonitor?) {
        this.monitor = monitor
    }

    // Delegates

    override fun onPositionReset(positionUs: Long, joining: Boolean) {
        super.onPositionReset(positionUs, joining)
        try {
            // After a seek or position reset the monitor drops its window and recorded seconds.
            monitor?.clear()
        } catch (ex: Exception) {
            onMonitorError(ex)
        }
    }

    override fun onDisabled() {
        super.onDisabled()
        try {
            // Releasing the monitor also drops its listener reference, so a later use of the same
            // monitor sends no events.
            monitor?.release()
        } catch (ex: Exception) {
            onMonitorError(ex)
        }
        suspensionCheck = null
    }

    override fun onReset() {
        super.onReset()
        try {
            // Clears the monitor's verdict, so it can evaluate playback again.
            monitor?.reset()
        } catch (ex: Exception) {
            onMonitorError(ex)
        }
    }

    override fun onStarted() {
        super.onStarted()
        try {
            // Observing starts only if the monitor has not already reached a verdict.
            monitor?.startObserving()
        } catch (ex: Exception) {
            onMonitorError(ex)
        }
    }

    override fun onStopped() {
        super.onStopped()
        try {
            monitor?.stopObserving()
        } catch (ex: Exception) {
            onMonitorError(ex)
        }
    }

    override fun onInputFormatChanged(formatHolder: FormatHolder): DecoderReuseEvaluation? {
        // Example: 29.97 fps rounds up to 30 and floor(1000 / 30) gives an interval of 33 ms.
        val frameRate = ceil(formatHolder.format?.frameRate ?: 0f)
        // A missing or non-positive rate keeps the previous interval, but the monitor still
        // receives the rounded rate.
        if (frameRate > 0f) {
            frameIntervalMs = floor(1000 / frameRate).toLong()
        }
        try {
            monitor?.onFormatChanged(frameRate.toInt(), frameIntervalMs);
        } catch (ex: Exception) {
            onMonitorError(ex)
        }
        // The superclass runs after the interval is updated and returns the decoder reuse
        // decision.
        return super.onInputFormatChanged(formatHolder)
    }

    companion object
}

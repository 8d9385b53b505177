/*
 * Callbacks for stutter, stall and final-evaluation events, each defaulting to doing nothing.
 */
package video.monitor

interface MonitorListener {
    fun onStutter(frameId: Int, presentationUs: Long, nowNs: Long) {}
    fun onStall(frameId: Int, presentationUs: Long, nowNs: Long) {}
    fun isSuppressed() {}
    fun onEvaluated(monitor: PlaybackMonitor, quality: Int, score: Float) {}
}

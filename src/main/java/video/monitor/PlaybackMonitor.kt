/*
 * Contract between the renderer and a quality monitor: frame, format, stutter and stall reports
 * default to doing nothing, while the activity query and lifecycle methods must be implemented.
 */
package video.monitor

interface PlaybackMonitor {
    fun onFormatChanged(frameRate: Int, frameIntervalMs: Long) {}
    fun onFrameProcessed(frameId: Int, presentationUs: Long, releaseNs: Long) {}
    fun onRenderStutter(renderId: Int, frameId: Int, presentationUs: Long, releaseNs: Long, nowNs: Long, delayMs: Long) {}
    fun onRenderStalled(renderId: Int, frameId: Int, lastPresentUs: Long, lastRenderNs: Long, nowNs: Long, stallMs: Long) {}
    fun isActive(): Boolean
    fun release()
    fun reset()
    fun clear()
    fun startObserving()
    fun stopObserving()
}

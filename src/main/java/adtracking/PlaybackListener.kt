/*
 * Extends the load callbacks with playback, buffering, progress, error and ad-break events. Only
 * onSkip and onClick have default no-op bodies, so implementers must override the rest.
 */
package adtracking

interface PlaybackListener<T> : LoadListener<T> {
    fun onResume(response: T)
    fun onBuffer(response: T)
    fun onVolumeChange(response: T)
    fun onAdProgress(response: T)
    fun onStop(response: T)
    fun onSkip(response: T) = Unit
    fun onError(response: T)
    fun onClick(response: T) = Unit
    fun onAdBreakStart(response: T)
    fun onAdBreakEnd(response: T)
}

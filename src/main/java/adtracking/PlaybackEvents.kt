/*
 * Declares play, pause and completion callbacks, each receiving a response of type T.
 */
package adtracking

interface PlaybackEvents<T> {
    fun onPlay(response: T)
    fun onPause(response: T)
    fun onComplete(response: T)
}

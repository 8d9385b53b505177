/*
 * Reports playback time in seconds for a content and video, with fixed target and kind labels.
 */
package app.tracker.event

import com.welsavo.tracker.FullscreenAction

class PlaybackProgressEvent(
    val contentId: String,
    val videoId: String,
    val currentTimeSecond: Long,
) : FullscreenAction() {
    val target = "episode"
    val kind = "quality"
}

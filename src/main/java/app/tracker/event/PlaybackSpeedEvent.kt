/*
 * Records a speed event at the current playback second, tagged behind_the_scenes rather than
 * episode.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

class PlaybackSpeedEvent(
    val contentId: String,
    val videoId: String,
    val currentTimeSecond: Long
) : TrackerEvent() {
    val eventType: String = "speed"
    val section: String = "behind_the_scenes"
}

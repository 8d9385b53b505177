/*
 * Records playback passing after a lock retry, with event type player_locked_play and the content
 * and video ids.
 */
package app.tracker.event

import com.welsavo.tracker.TrackerEvent

data class PlaybackAuthRetryPassEvent(
    val contentId: String,
    val videoId: String
) : TrackerEvent() {
    val eventType: String = "player_locked_play"

    override fun toString(): String {
        return "MediaContentPlaybackAuthRetryPassEvent(contentId=$contentId, videoId=$videoId)"
    }
}

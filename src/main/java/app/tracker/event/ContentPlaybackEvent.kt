/*
 * Tracks a content playback event; every field is a required string except videoLength, which may
 * be null.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

class ContentPlaybackEvent(
    val dramaId: String,
    val videoId: String,
    val tvId: String,
    val productType: String,
    val scheduleType: String,
    val videoType: String,
    val playDuration: String,
    val videoLength: String?,
    val type: String,
    val groupId: String,
    val source: String
) : TrackEvent()

/*
 * Tracks a playback report keyed by drama, TV and video IDs, where noEffectivePlay is the only
 * integer field.
 */
package app.tracker.event

import com.welsavo.tracker.TrackEvent

data class FastEffectivePlayEvent(
    val accountState: String,
    val dramaId: String,
    val noEffectivePlay: Int,
    val type: String,
    val tvId: String,
    val productType: String,
    val scheduleType: String,
    val videoId: String,
    val videoType: String
) : TrackEvent()

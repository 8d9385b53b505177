package subtitle

import androidx.media3.common.TrackGroup

/**
 * Tells whether a text group of the player is the group a track selection refers to.
 */
object TrackMatcher {
    fun matches(group: TrackGroup, selected: TrackGroup): Boolean =
        SubtitleTrackUtils.hasConflict(group, selected)
}

package subtitle

import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks

/**
 * Helpers for the primary and secondary subtitle tracks.
 */
object SubtitleTrackUtils {
    /**
     * Two text selections conflict when they are the same track group.
     */
    fun hasConflict(group: TrackGroup, other: TrackGroup): Boolean = group == other

    /**
     * The first selected group of [trackType] (a C.TRACK_TYPE_* value), or null when none is
     * selected.
     */
    fun findTrackGroup(tracks: Tracks, trackType: Int): TrackGroup? =
        tracks.groups.firstOrNull { it.type == trackType && it.isSelected }?.mediaTrackGroup
}

package app.player2

import androidx.media3.common.Format

/**
 * One track of a video group: its index in the group and its format.
 */
class TrackFormat(@JvmField val index: Int, @JvmField val format: Format)

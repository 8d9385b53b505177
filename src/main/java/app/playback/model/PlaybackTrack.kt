package app.playback.model

/**
 * One video quality an episode is offered in.
 */
data class PlaybackTrack(
    val resolution: String,
    val width: Int,
    val height: Int
)

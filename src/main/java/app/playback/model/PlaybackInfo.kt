package app.playback.model

/**
 * What the playback API tells about one episode: its video qualities ([episodes]), its marked
 * spans ([chapters]) and its length in milliseconds.
 */
data class PlaybackInfo(
    val episodes: List<PlaybackTrack>,
    val chapters: List<Chapter>,
    val duration: Long
) {
    /** Where the episode ends: its length, in milliseconds. */
    val lastPosition: Long get() = duration
    val endInMillis: Long get() = duration
}

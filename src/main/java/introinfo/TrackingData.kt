package introinfo

/**
 * What a preview playback error is reported with: the FAST channel's id, the program's name and
 * the episode.
 */
data class TrackingData(
    val contentId: String,
    val contentName: String,
    val episodeNumber: String,
)

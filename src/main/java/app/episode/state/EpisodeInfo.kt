package app.episode.state

/**
 * Info data with name, rating, episode status, actors, intro, image and status.
 *
 */
data class EpisodeInfo(
    val name: String,
    val rating: String,
    val episodeStatus: String,
    val actorNames: String,
    val intro: String,
    val imageUrl: String,
    val status: String
) {
    override fun toString(): String = buildString {
        // Prints the label Info, not EpisodeInfo.
        append("Info(")
        append("name=$name, rating=$rating, episodeStatus=$episodeStatus, actorNames=$actorNames")
        // The leading comma joins this half to the previous line's list.
        append(", intro=$intro, imageUrl=$imageUrl, status=$status")
        append(")")
    }
}

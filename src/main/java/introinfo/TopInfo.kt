package introinfo

/**
 * The FAST intro above the home rows: the channel's poster and title, a line on the program now
 * airing (badge), a line on the next one (caption), and whether the live label shows.
 */
data class TopInfo(
    val posterUrl: String? = null,
    val title: String = "",
    val badge: String = "",
    val caption: String = "",
    val isLive: Boolean = false,
)

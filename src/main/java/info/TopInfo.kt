package info

/**
 * The header of the recommendation screen, for the selected drama: poster, name, rating line,
 * episode line and introduction. Unset fields stay empty.
 */
data class TopInfo(
    val thumbnailUrl: String? = null,
    val title: String? = null,
    val score: String = "",
    val episode: String = "",
    val description: String = "",
)

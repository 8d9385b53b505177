package introinfo

/**
 * The drama intro above the home rows, for the focused item: picture, name, rating, episode line
 * and introduction. Fields an item does not give stay empty.
 */
data class IntroTopInfo(
    val image: String? = null,
    val name: String? = null,
    val score: String = "",
    val eps: String = "",
    val description: String = "",
)

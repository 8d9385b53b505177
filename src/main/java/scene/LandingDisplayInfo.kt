package scene

/**
 * What the drama landing shows: the drama's title, its price line, its picture and the text of the
 * button that opens it.
 */
data class LandingDisplayInfo(
    val title: String,
    val price: String,
    val imageUrl: String,
    val actionText: String,
)

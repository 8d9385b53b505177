/*
 * Holds a shortcut's position range, text and an activation flag; since that flag is a var,
 * changing it alters equals and hashCode.
 */
package app.episode.state

/**
 * Episode shortcut.
 *
 * 集數捷徑.
 *
 */
data class EpisodeShortcut(
    val programmingStartPosition: Int,
    val programmingEndPosition: Int,
    val text: String,
    var isActivated: Boolean
) {
    /**
     * Writes all four properties in constructor order.
     */
    override fun toString(): String = buildString {
        append("EpisodeShortcut(")
        append("programmingStartPosition=$programmingStartPosition, ")
        append("programmingEndPosition=$programmingEndPosition, ")
        append("text=$text, isActivated=$isActivated")
        append(")")
    }
}

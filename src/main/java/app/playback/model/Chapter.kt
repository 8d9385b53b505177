package app.playback.model

/**
 * One marked span of an episode, in milliseconds: its opening (prelude) or its closing credits
 * (postlude), which the player offers to skip.
 */
data class Chapter(
    val type: ChapterType,
    val start: Long,
    val end: Long
) {
    enum class ChapterType {
        PRELUDE,
        POSTLUDE
    }
}

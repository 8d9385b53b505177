/*
 * A position on the timeline in milliseconds, with a flag for whether it has played.
 */
package app.player.ui

data class AdMark(
    val timeMs: Long,
    val played: Boolean
)

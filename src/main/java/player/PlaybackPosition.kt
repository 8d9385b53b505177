package player

/**
 * One progress snapshot of the player, handed to the triggers.
 *
 * [position] and [duration] are in milliseconds. [playedTime] is the time played since the event
 * handler last started counting (reset by its stop). [skipProtect] is set while the duration is
 * only a placeholder, so no rule may rely on it.
 */
data class PlaybackPosition(
    val position: Long,
    val duration: Long,
    val playedTime: Long,
    val skipProtect: Boolean
)

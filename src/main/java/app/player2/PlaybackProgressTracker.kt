package app.player2

/**
 * What PlayerWrapper shows of its progress tracker: the last position it reported (ms).
 */
interface PlaybackProgressTracker {
    val lastPosition: Long
}

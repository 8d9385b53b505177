/*
 * Contract for player-state snapshots. captureAndTransform applies block only to a non-null
 * capture and otherwise returns null.
 */
package app.player2

interface PlayerCapture {
    fun capture(keepLatest: Boolean): Snapshot?

    val latest: Snapshot?

    fun <T> captureAndTransform(
        keepLatest: Boolean,
        block: (Snapshot) -> T
    ): T? {
        return capture(keepLatest)?.let(block)
    }

    data class Snapshot(
        val resolution: Int,
        val language: String?,
        val speed: Float,
        val volume: Int,
        val isAutoResolution: Boolean,
        val capturePositionInMillis: Long,
        val captureTimestamp: Long
    )
}

/*
 * Builds a one-line log summary from the stats' name, duration and snapshot count, plus the
 * snapshot duration.
 */
package app.render

private class SnapshotSummaryMessage(
    private val stats: LogStatistic,
    private val snapshotDurationMs: Long,
) : () -> String {
    override fun invoke(): String = "===== ${stats.name} - ${stats.durationMs}ms - ${snapshotDurationMs}ms - ${0}ms - ${stats.snapshotCount} snapshots"
}

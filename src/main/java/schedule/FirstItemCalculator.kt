/*
 * Ignores time and always returns index 0 with offset 0, or null when the list is empty.
 */
package schedule

import kotlin.Pair

class FirstItemCalculator : Calculator<List<Long>, Int> {

    override fun calculate(
        time: Long,
        startedAt: Long,
        durationMillis: Long,
        measurable: List<Long>
    ): Pair<Int, Long>? = measurable.getOrNull(0)?.let { Pair(0, 0L) }
}

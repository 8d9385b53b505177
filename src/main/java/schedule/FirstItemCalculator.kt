package schedule

import lg.Pair2

class FirstItemCalculator : Calculator<List<Long>, Int> {

    /**
     * Ignores time and always gives index 0 at offset 0, or null when empty.
     */
    override fun calculate(
        time: Long,
        startedAt: Long,
        durationMillis: Long,
        measurable: List<Long>
    ): Pair2<Int, Long>? = measurable.getOrNull(0)?.let { Pair2(0, 0L) }
}

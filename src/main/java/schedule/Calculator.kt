package schedule

import lg.Pair2

interface Calculator<T, R> {
    /**
     * Returns the matched index and its offset, or null when nothing matches.
     */
    fun calculate(time: Long, startedAt: Long, durationMillis: Long, measurable: T): Pair2<R, Long>?
}

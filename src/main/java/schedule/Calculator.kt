/*
 * Maps a time within a schedule to a result and a Long, or null.
 */
package schedule

import kotlin.Pair

interface Calculator<T, R> {
    fun calculate(time: Long, startedAt: Long, durationMillis: Long, measurable: T): Pair<R, Long>?
}

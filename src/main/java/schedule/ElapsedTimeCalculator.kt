/*
 * Finds which item in a list of durations contains a time, and the offset into that item, counted
 * from startedAt. The start check uses the system clock, not the time argument. Returns null for
 * an empty list, before the start, or when time runs past the last item without looping.
 */
package schedule

import logging.Logger
import kotlin.Pair

class ElapsedTimeCalculator(private val loopEnabled: Boolean) : Calculator<List<Long>, Int> {

    private val tag: String = ElapsedTimeCalculator::class.java.simpleName

    override fun calculate(
        time: Long,
        startedAt: Long,
        durationMillis: Long,
        measurable: List<Long>
    ): Pair<Int, Long>? {
        if (measurable.isNotEmpty() && System.currentTimeMillis() >= startedAt) {
            // A positive durationMillis sets the cycle length; otherwise the sum of the item
            // durations sets it.
            val scheduledAt: Long = if (durationMillis > 0L) durationMillis else measurable.sum()
            var durationTime: Long = time - startedAt
            if (loopEnabled) {
                // Example: items [3000, 5000] with 12000 ms elapsed wrap to 4000.
                durationTime %= scheduledAt
            }

            var i = 0

            while (true) {
                val itemDuration: Long = try {
                    measurable[i]
                } catch (e: IndexOutOfBoundsException) {
                    // index가 범위를 벗어난 경우에 동작합니다.
                    Logger.debug(tag, "Target position was out of the given schedule")
                    return null
                } catch (e: Exception) {
                    Logger.error(tag, "Occur unexpected exception.", e)
                    return null
                }
                // 남은 시간이 현재 항목 안에 있으면 그 위치를 반환합니다.
                val remaining = durationTime - itemDuration
                // An offset equal to an item's length stays in that item; with [3000, 5000] and
                // 4000 elapsed, item 0 leaves 1000, and then item 1 returns (1, 1000).
                if (remaining <= 0L) {
                    return Pair(i, durationTime)
                }
                durationTime = remaining
                i++
            }
        }
        return null
    }
}

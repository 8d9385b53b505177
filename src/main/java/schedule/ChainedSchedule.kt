/*
 * Finds the current and next program of one schedule from elapsed time without looping, and may
 * borrow the first program of a following schedule as the next one. Schedule.update calls advance,
 * which asks the calculator for an index and an offset, then stores position, current and next.
 * When the calculator returns null, advance returns early and the previous state stays.
 */
package schedule

import app.home.model.FastProgram
import app.home.model.FastSchedule

class ChainedSchedule(
    private val currentSchedule: FastSchedule,
    private val nextSchedule: FastSchedule?,
    calculator: Calculator<List<Long>, Int> = ElapsedTimeCalculator(false)
) : Schedule<List<Long>, Int, FastProgram>(calculator) {

    override fun advance(time: Long, calculator: Calculator<List<Long>, Int>) {
        val calculated = calculator.calculate(
            time = time,
            startedAt = currentSchedule.startedAt,
            durationMillis = currentSchedule.durationMillis,
            measurable = currentSchedule.programs.map { it.durationMillis }
        ) ?: return
        val current = currentSchedule.programs[calculated.first]

        // 마지막 프로그램에서는 다음 스케줄을 확인하여 다음 프로그램이 이어지고 있는지 확인합니다.
        val nextIndex = calculated.first + 1
        var next = currentSchedule.programs.getOrNull(nextIndex)

        val nextScheduledStartAt =
            currentSchedule.startedAt + currentSchedule.durationMillis + 1L // 다음 스케줄의 시작 시간
        // Example: if the current schedule starts at 1000 with a duration of 5000, the next
        // schedule is chained only if it starts exactly at 6001.
        if (next == null && nextSchedule != null && nextScheduledStartAt == nextSchedule.startedAt) {
            next = nextSchedule.programs.firstOrNull()
        }

        setPosition(calculated.second.toLong())
        setCurrent(current)
        setNext(next)
    }
}

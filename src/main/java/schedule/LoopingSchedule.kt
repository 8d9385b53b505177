/*
 * Keeps the current and next program of one schedule whose programs repeat, using a looping
 * elapsed-time calculator by default. advance stores the calculator's offset as position, and it
 * returns early on null, keeping the prior state.
 */
package schedule

import app.home.model.FastProgram
import app.home.model.FastSchedule

open class LoopingSchedule(
    private val currentSchedule: FastSchedule,
    calculator: Calculator<List<Long>, Int> = ElapsedTimeCalculator(true)
) : Schedule<List<Long>, Int, FastProgram>(calculator) {

    override fun advance(time: Long, calculator: Calculator<List<Long>, Int>) {
        val calculated = calculator.calculate(
            time = time,
            startedAt = currentSchedule.startedAt,
            durationMillis = currentSchedule.durationMillis,
            measurable = currentSchedule.programs.map { it.durationMillis }
        ) ?: return

        val current = currentSchedule.programs[calculated.first]

        // The index wraps, so with three programs the last one's next is the first; with a single
        // program, next is the program itself.
        val nextIndex = ((calculated.first + 1) % currentSchedule.programs.size)
        val next = currentSchedule.programs.getOrNull(nextIndex)

        setPosition(calculated.second.toLong())
        setCurrent(current)
        setNext(next)
    }
}

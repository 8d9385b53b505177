/*
 * Chooses a schedule from the parsed program type. Selected gives a chained, non-looping schedule
 * that may take its next program from nextSchedule. Marathon gives a looping one, and only the
 * Selected branch uses nextSchedule.
 */
package schedule

import app.home.model.FastProgram
import app.home.model.FastSchedule
import app.home.model.ProgramType

class ScheduleFactory {
    companion object {
        fun createSchedule(
            scheduleTypeString: String,
            currentSchedule: FastSchedule,
            nextSchedule: FastSchedule?,
        ): Schedule<List<Long>, Int, FastProgram> = when (val scheduleType = ProgramType.fromValue(scheduleTypeString)) {
            is ProgramType.Selected -> {
                ChainedSchedule(
                    currentSchedule = currentSchedule,
                    nextSchedule = nextSchedule
                )
            }
            is ProgramType.Marathon -> {
                LoopingSchedule(currentSchedule = currentSchedule)
            }
            else -> {
                // Any other type reports the first program at position 0, whatever the time.
                LoopingSchedule(
                    currentSchedule = currentSchedule,
                    calculator = FirstItemCalculator()
                )
            }
        }
    }
}

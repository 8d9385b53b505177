package app.player.fast

import app.home.model.FastLiveProgram
import app.home.model.FastProgram

/**
 * Mutable holder; fastIndex is a list position, fastId a numeric id.
 */
data class ScheduleData(
    var currentProgram: FastProgram? = null,
    var currentLiveProgram: FastLiveProgram? = null,
    var currentPosition: Long = 0L,
    var nextProgram: FastProgram? = null,
    var fastId: Int = 1,
    var fastIndex: Int = 0,
    var fastTitle: String = ""
)

/** The names the middlewares and the event reducer read the schedule under. */
val ScheduleData.program: FastProgram? get() = currentProgram
val ScheduleData.programIndex: Int get() = fastIndex
val ScheduleData.position: Long get() = currentPosition

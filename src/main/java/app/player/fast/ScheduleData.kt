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

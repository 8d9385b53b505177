/*
 * Commands carrying fetch results: the full Fast list, one FastInfo with optional current programs
 * and a position, or a schedule type string.
 */
package app.playback6

import app.home.model.Fast
import app.home.model.FastInfo
import app.home.model.FastLiveProgram
import app.home.model.FastProgram
import app.ui.base.CommandBase

sealed class FetchResult : CommandBase() {
    data class FetchedFastAll(val fastList: List<Fast>) : FetchResult()
    data class FetchedFastInfo(val fastInfo: FastInfo, val currentProgram: FastProgram?, val currentLiveProgram: FastLiveProgram?, val position: Long) : FetchResult()
    data class PlayerNextSchedule(val scheduleType: String) : FetchResult()
}

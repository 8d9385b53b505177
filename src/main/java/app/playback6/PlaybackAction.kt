/*
 * Lists the actions a Redux-style store receives for channel playback. They cover fetch requests
 * keyed by fastId, the loaded results that carry FastInfo and the current programs, and updates to
 * channel, program and schedule state.
 */
package app.playback6

import app.home.model.Fast
import app.home.model.FastInfo
import app.home.model.FastLiveProgram
import app.home.model.FastProgram
import app.player.fast.ScheduleData
import app.store.ReduxAction

/**
 * Being sealed, all subtypes are declared here, so a when over a PlaybackAction can be exhaustive
 * without an else branch.
 */
sealed class PlaybackAction : ReduxAction() {
    data class FetchFastAll(val fastId: Int, val sourceName: String?) : PlaybackAction()
    data class FetchFastInfo(val fastId: Int, val actionValue: String?) : PlaybackAction()
    object Reset : PlaybackAction()
    data class FetchNewScheduleBefore(val timeToRefreshInMillis: Long) : PlaybackAction()
    data class FetchedFastAll(
        val fastList: List<Fast>
    ) : PlaybackAction()
    /**
     * sourceName defaults to null, so it may be left out.
     */
    data class FetchedFastInfo(
        val fastId: Int,
        val fastInfo: FastInfo,
        val currentProgram: FastProgram?,
        val currentLiveProgram: FastLiveProgram?,
        val position: Long,
        val sourceName: String? = null
    ) : PlaybackAction()
    data class FetchedNewSchedule(
        val fastId: Int,
        val fastInfo: FastInfo
    ) : PlaybackAction()
    data class PlayNextSchedule(val scheduleType: String) : PlaybackAction()
    object Idle : PlaybackAction()
    data class UpdateChannelData(
        val fastTitle: String,
        val currentProgram: FastProgram?,
        val currentLiveProgram: FastLiveProgram?
    ) : PlaybackAction()
    data class UpdateProgramData(val scheduleData: ScheduleData) : PlaybackAction()
}

package app.mission2

import app.mission.MissionInfo

/**
 * What an action reports to the store; the store turns it into a Signal.
 */
sealed class MissionEvent {
    object Completed : MissionEvent()
    object Failed : MissionEvent()
    data class MissionsUpdated(val missions: List<MissionInfo>) : MissionEvent()
    data class Achieved(val missions: List<MissionInfo>) : MissionEvent()
}

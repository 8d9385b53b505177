package app.mission2

import app.mission.MissionInfo

/**
 * Events of the mission store seen by MissionSyncManager: Start turns counting on, the missions
 * become start notices (PlaybackMissions) or progress notices (Missions).
 */
sealed class Signal {
    object Start : Signal()
    data class PlaybackMissions(val missions: List<MissionInfo>) : Signal()
    data class Missions(val missions: List<MissionInfo>) : Signal()
}

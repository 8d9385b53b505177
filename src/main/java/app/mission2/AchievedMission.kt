package app.mission2

import app.mission.MissionInfo

/**
 * An in-progress mission of the current drama, as held by MissionState.
 */
class AchievedMission(val info: MissionInfo) {
    fun getMissionId(): Int = info.missionId
}

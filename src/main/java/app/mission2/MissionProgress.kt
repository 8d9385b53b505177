package app.mission2

import app.mission.MissionInfo

/**
 * Thresholds and cumulated times of one mission for one drama, as loaded by MissionSyncTask.
 */
data class MissionProgress(
    val missionId: Int,
    val dramaId: String,
    val totalEpisodeCount: Int,
    val thresholdTime: Long,
    val totalCumulated: Long,
    val cumulated: Long,
    val mission: MissionInfo
)

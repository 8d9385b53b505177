package app.mission2

import app.mission3.AccumulateUpdateAction
import app.mission3.MissionStatusAction
import app.mission3.MissionSyncTask
import mission.drama.MissionRepository

/**
 * Builds the actions MissionSyncManager submits to its mission store.
 */
object StreamAction {

    private class RefreshAction(private val missionRepo: MissionRepository) : MissionAction() {
        override fun execute(state: MissionState) {
            missionRepo.refresh()
        }

        override fun toString(): String = "RefreshAction"
    }

    fun refreshAll(missionRepo: MissionRepository): MissionAction = RefreshAction(missionRepo)

    /**
     * Saves what was accumulated so far, then loads the missions of the episode.
     */
    fun episodeActions(dramaId: String, episodeNum: Int, missionRepo: MissionRepository): List<MissionAction> =
        listOf(AccumulateUpdateAction(missionRepo), MissionSyncTask(dramaId, episodeNum, missionRepo))

    fun switchEpisodeActions(dramaId: String, episodeNum: Int, missionRepo: MissionRepository): List<MissionAction> =
        episodeActions(dramaId, episodeNum, missionRepo)

    /**
     * Saves the accumulated time, then asks the status of the missions that reached their threshold.
     */
    fun fromPanels(dramaId: String, panels: List<AchievedMission>, missionRepo: MissionRepository): List<MissionAction> =
        listOf(AccumulateUpdateAction(missionRepo), MissionStatusAction(dramaId, panels, missionRepo))
}

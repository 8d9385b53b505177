/*
 * Summarises several missions into one notice by counting those in progress and those finished
 * (COMPLETED or JOIN_AGAIN), then choosing among summary, progress-only and finished-only texts by
 * those counts. Missions with any other status are counted in neither group.
 */
package zenvira

import com.welsavo.app.brivetec.tv.R
import resource.ResourceProvider
import app.mission.MissionInfo
import app.mission.MissionStatus

class MultipleMissionsProgressNotice(
    missions: List<MissionInfo>,
    resourceProvider: ResourceProvider
) : ZenviRa {

    override val message: CharSequence
    override val buttonText: String
    private val unusedText: String
    override val eventKey: String
    override val duration = 5000

    init {
        unusedText = ""
        val inProgressMissions = missions.filter { it.status == MissionStatus.IN_PROGRESS }
        val inProgressCount = inProgressMissions.size

        val finishedMissions = missions
            .filter { it.status == MissionStatus.COMPLETED || it.status == MissionStatus.JOIN_AGAIN }
        val finishedCount = finishedMissions.size

        // The order of checks matters: the mixed case is tested first. With 2 in progress and 1
        // finished it takes this branch, and the finished count is passed before the in-progress
        // count.
        if (inProgressCount > 0 && finishedCount > 0) {
            message = resourceProvider.getFormattedText(
                R.string.gamification_multiple_missions_summary,
                finishedCount,
                inProgressCount
            )
            buttonText = resourceProvider.getString(R.string.gamification_getrewards)
            eventKey = "MULTIPLE_SUMMARY"
        } else if (inProgressCount > 1) {
            message = resourceProvider.getFormattedText(
                R.string.gamification_multiple_missions_progress,
                inProgressCount
            )
            buttonText = resourceProvider.getString(R.string.gamification_getrewards)
            eventKey = "MULTIPLE_STAGE_FINISH"
        } else if (finishedCount > 1) {
            message = resourceProvider.getFormattedText(
                R.string.gamification_multiple_missions_complete,
                finishedCount
            )
            buttonText = resourceProvider.getString(R.string.gamification_getrewards)
            eventKey = "MULTIPLE_FINISH"
        } else {
            message = ""
            buttonText = ""
            eventKey = ""
        }
    }
}

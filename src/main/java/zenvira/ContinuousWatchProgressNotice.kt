/*
 * Builds a notice for a continuous-watch mission from its status, filling message, button label
 * and event key once in the constructor. IN_PROGRESS and finished states (COMPLETED or JOIN_AGAIN)
 * each get their own text and key; every other status leaves all three empty.
 */
package zenvira

import com.welsavo.app.brivetec.tv.R
import resource.ResourceProvider
import app.mission.MissionInfo
import app.mission.MissionStatus

class ContinuousWatchProgressNotice(
    mission: MissionInfo,
    resourceProvider: ResourceProvider
) : ZenviRa {

    override val message: String
    override val buttonText: String
    private val missionId: String
    override val eventKey: String
    override val duration = 5000

    /**
     * Every branch must assign each val exactly once, so a new status branch has to set all four.
     */
    init {
        when (mission.status) {
            MissionStatus.IN_PROGRESS -> {
                message = resourceProvider.getString(R.string.gamification_watch_mission_progress)
                buttonText = resourceProvider.getString(R.string.gamification_getrewards)
                missionId = ""
                eventKey = "CONTINUOUS_WATCH_STAGE_FINISH"
            }
            MissionStatus.COMPLETED, MissionStatus.JOIN_AGAIN -> {
                message = resourceProvider.getString(R.string.gamification_watch_mission_complete)
                buttonText = resourceProvider.getString(R.string.gamification_getrewards)
                // Only the finished branch keeps the mission's campaignUrl; the in-progress branch
                // stores an empty string.
                missionId = mission.campaignUrl
                eventKey = "CONTINUOUS_WATCH_FINISH"
            }
            else -> {
                message = ""
                buttonText = ""
                missionId = ""
                eventKey = ""
            }
        }
    }
}

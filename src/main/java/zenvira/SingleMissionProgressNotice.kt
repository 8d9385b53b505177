/*
 * Builds the progress notice for a single mission from its status: IN_PROGRESS gives the progress
 * text, COMPLETED or JOIN_AGAIN the completion text, and any other status empty message, button
 * label and key.
 */
package zenvira

import com.welsavo.app.brivetec.tv.R
import resource.ResourceProvider
import app.mission.MissionInfo
import app.mission.MissionStatus

class SingleMissionProgressNotice(
    mission: MissionInfo,
    resourceProvider: ResourceProvider
) : ZenviRa {

    override val message: String
    override val buttonText: String
    private val missionId: String
    override val eventKey: String
    override val duration = 5000

    init {
        // Each branch assigns all four vals, as Kotlin requires for vals first set in init.
        when (mission.status) {
            MissionStatus.IN_PROGRESS -> {
                message = resourceProvider.getString(R.string.gamification_single_mission_progress)
                buttonText = resourceProvider.getString(R.string.gamification_getrewards)
                missionId = ""
                eventKey = "DAILY_SIGNIN_STAGE_FINISH"
            }
            MissionStatus.COMPLETED, MissionStatus.JOIN_AGAIN -> {
                message = resourceProvider.getString(R.string.gamification_single_mission_complete)
                buttonText = resourceProvider.getString(R.string.gamification_getrewards)
                // The campaignUrl is stored only when the mission is finished; in progress it
                // stays empty.
                missionId = mission.campaignUrl
                eventKey = "DAILY_SIGNIN_FINISH"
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

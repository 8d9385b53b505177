/*
 * Builds the start notice for a single mission: READY gives the start text, FAILED the failed
 * text, and every other status empty message and key.
 */
package zenvira

import com.welsavo.app.brivetec.tv.R
import resource.ResourceProvider
import app.mission.MissionInfo
import app.mission.MissionStatus

class SingleMissionStartNotice(
    mission: MissionInfo,
    resourceProvider: ResourceProvider
) : ZenviRa {

    override val message: String
    override val buttonText: String
    private val missionId: String
    override val eventKey: String
    override val duration = 5000

    init {
        // Assigned ahead of the when, so the button label is the same in all three branches,
        // including the empty one.
        buttonText = resourceProvider.getString(R.string.gamification_getrewards)
        when (mission.status) {
            MissionStatus.READY -> {
                message = resourceProvider.getString(R.string.gamification_single_mission_start)
                missionId = mission.campaignUrl
                eventKey = "DAILY_SIGNIN_START"
            }
            // FAILED is handled here, unlike the progress notice, and also keeps the campaignUrl.
            MissionStatus.FAILED -> {
                message = resourceProvider.getString(R.string.gamification_single_mission_failed)
                missionId = mission.campaignUrl
                eventKey = "DAILY_SIGNIN_FAILED"
            }
            else -> {
                message = ""
                missionId = ""
                eventKey = ""
            }
        }
    }
}

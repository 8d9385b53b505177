/*
 * Builds a start notice for a continuous-watch mission: a READY mission gets the start message and
 * key, any other status gets empty message and key.
 */
package zenvira

import com.welsavo.app.brivetec.tv.R
import resource.ResourceProvider
import app.mission.MissionInfo
import app.mission.MissionStatus

class ContinuousWatchStartNotice(
    mission: MissionInfo,
    resourceProvider: ResourceProvider
) : ZenviRa {

    override val message: String
    override val buttonText: String
    private val missionId: String
    override val eventKey: String
    override val duration = 5000

    init {
        // Set before the when, so the button label is filled even when the message and key come
        // out empty.
        buttonText = resourceProvider.getString(R.string.gamification_getrewards)
        when (mission.status) {
            MissionStatus.READY -> {
                message = resourceProvider.getString(R.string.gamification_watch_mission_start)
                // The campaignUrl is kept only for a READY mission.
                missionId = mission.campaignUrl
                eventKey = "CONTINUOUS_WATCH_START"
            }
            else -> {
                message = ""
                missionId = ""
                eventKey = ""
            }
        }
    }
}

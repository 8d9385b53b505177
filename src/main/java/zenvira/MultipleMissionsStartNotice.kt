/*
 * Announces that several missions start, formatting the message with the number of missions given;
 * the button label and the MULTIPLE_START key are fixed.
 */
package zenvira

import com.welsavo.app.brivetec.tv.R
import resource.ResourceProvider
import app.mission.MissionInfo

class MultipleMissionsStartNotice(
    missions: List<MissionInfo>,
    resourceProvider: ResourceProvider
) : ZenviRa {

    /**
     * Counts every mission in the list whatever its status; an empty list formats the text with 0.
     */
    override val message = resourceProvider.getFormattedText(
        R.string.gamification_multiple_missions_start,
        missions.size
    )
    override val buttonText = resourceProvider.getString(R.string.gamification_getrewards)
    private val unusedText: String = ""
    override val eventKey = "MULTIPLE_START"
    override val duration = 5000
}

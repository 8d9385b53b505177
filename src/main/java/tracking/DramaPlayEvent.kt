/*
 * Drama counterpart of ChannelPlayEvent with the same name and schema; playback state goes into
 * app info, and the drama id, video type and video id go into player info.
 */
package tracking

import model.AppContext
import model.MetadataAction as Event
import app.event.AppContextBuilder
import app.event.BaseActionEvent
import app.event.EventBuilder

class DramaPlayEvent(
    private val resolution: String?,
    private val language: String?,
    private val speed: String?,
    private val volume: Int?,
    private val contentPosition: Int?,
    private val dramaId: String?,
    private val videoType: String?,
    private val videoId: String?
) : BaseActionEvent() {

    override fun eventName(): String = "PlayerEffectivePlay"

    override fun eventTypes() = intArrayOf(
        10
    )

    override fun buildEvent(builder: EventBuilder): Event = builder
        .setSchema("e1f8579b-9878-4c40-b7be-edde50f308b7")
        .setName("PlayerEffectivePlay")
        .build()

    /**
     * As in the channel events, setAppInfo receives speed before language, reversing the
     * constructor order.
     */
    override fun buildAppContext(builder: AppContextBuilder): AppContext = builder
        .setAppInfo(resolution, speed, language, volume, contentPosition)
        .setPlayerInfo(dramaId, videoType, videoId)
        .build()
}

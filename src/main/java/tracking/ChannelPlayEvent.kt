/*
 * Builds the effective-play analytics event for a channel: buildEvent sets only schema and name,
 * while buildAppContext sends playback state as app info and the schedule and channel ids as
 * client info.
 */
package tracking

import model.AppContext
import model.MetadataAction as Event
import app.event.AppContextBuilder
import app.event.BaseActionEvent
import app.event.EventBuilder
import java.util.Locale

class ChannelPlayEvent(
    private val resolution: String?,
    private val language: String?,
    private val speed: String?,
    private val volume: Int?,
    private val contentPosition: Int?,
    private val channelId: String?,
    private val scheduleType: String?,
    private val scheduleId: String?
) : BaseActionEvent() {

    override fun eventName() = "PlayerEffectivePlay"

    override fun eventTypes() = intArrayOf(
        10
    )

    override fun buildEvent(builder: EventBuilder): Event = builder
        .setSchema("e1f8579b-9878-4c40-b7be-edde50f308b7")
        .setName("PlayerEffectivePlay")
        .build()

    /**
     * setAppInfo takes speed before language, unlike the constructor order; scheduleType is
     * uppercased with the default locale and a null stays null.
     */
    override fun buildAppContext(builder: AppContextBuilder): AppContext = builder
        .setAppInfo(resolution, speed, language, volume, contentPosition)
        .setClientInfo(scheduleType?.uppercase(Locale.getDefault()), scheduleId, channelId)
        .build()
}

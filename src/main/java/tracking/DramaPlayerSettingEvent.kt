/*
 * Drama counterpart of ChannelPlayerSettingEvent: the previous* playback state and the drama and
 * video ids form the app context, while action and value become properties, with a null value
 * replaced by the marker string.
 */
package tracking

import model.AppContext
import model.MetadataAction as Event
import app.event.AppContextBuilder
import app.event.BaseActionEvent
import app.event.EventBuilder

class DramaPlayerSettingEvent(
    previousResolution: String?,
    previousLanguage: String?,
    previousSpeed: String?,
    previousVolume: Int?,
    previousContentPosition: Int?,
    dramaId: String?,
    videoType: String?,
    videoId: String?,
    private val action: String,
    private val value: String?
) : BaseActionEvent() {

    /**
     * Stored copies of the constructor arguments; they describe the player before the setting
     * changed.
     */
    private val resolution = previousResolution
    private val language = previousLanguage
    private val speed = previousSpeed
    private val volume = previousVolume
    private val contentPosition = previousContentPosition

    private val dramaId = dramaId
    private val videoType = videoType
    private val videoId = videoId

    override fun eventName(): String = "PlayerSetting"

    override fun eventTypes() = intArrayOf(
        10
    )

    /**
     * Shares schema and name with ChannelPlayerSettingEvent, so the two differ only in their
     * context fields.
     */
    override fun buildEvent(builder: EventBuilder): Event = builder
        .setSchema("221d1bf5-62f2-460e-86e2-6a7f5ec4853a")
        .setName("PlayerSetting")
        .putProperty("action", action)
        .putProperty("value", value ?: "__UNDEFINED_DEFAULT_VALUE__")
        .build()

    override fun buildAppContext(builder: AppContextBuilder): AppContext = builder
        .setAppInfo(resolution, speed, language, volume, contentPosition)
        .setPlayerInfo(dramaId, videoType, videoId)
        .build()

    companion object
}

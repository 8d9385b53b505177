/*
 * Builds the drama info screen-view event: screen_id comes from the base class's screenId(),
 * falling back to the marker string when null, drama_id is the given id, and video_type and
 * video_id are always the marker.
 */
package tracking

import model.MetadataAction as Event
import app.event.BaseActionEvent
import app.event.EventBuilder

class DramaInfoScreenEvent(private val dramaId: String) : BaseActionEvent() {

    override fun eventName() = "DramaInfoScreenView"

    override fun eventTypes() = intArrayOf(
        10
    )

    override fun buildEvent(builder: EventBuilder): Event = builder
        .setSchema("712ab628-7e73-47c2-92ae-c95236f6a3d6")
        .setName("DramaInfoScreenView")
        .putProperty("screen_id", screenId() ?: "__UNDEFINED_DEFAULT_VALUE__")
        .putProperty("drama_id", dramaId)
        .putProperty("video_type", "__UNDEFINED_DEFAULT_VALUE__")
        .putProperty("video_id", "__UNDEFINED_DEFAULT_VALUE__")
        .build()
}

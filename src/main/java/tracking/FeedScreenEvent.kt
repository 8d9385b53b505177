/*
 * Builds the feed screen-view event; the integer channel and feed ids are sent as decimal strings,
 * e.g. channelId 42 becomes "42", and a null screenId() is replaced by the marker string.
 */
package tracking

import model.MetadataAction as Event
import app.event.BaseActionEvent
import app.event.EventBuilder

class FeedScreenEvent(
    private val channelId: Int,
    private val feedId: Int
) : BaseActionEvent() {

    override fun eventName() = "FeedScreenView"

    override fun eventTypes() = intArrayOf(
        10
    )

    override fun buildEvent(builder: EventBuilder): Event = builder
        .setSchema("4c7a7b26-51d7-42d3-9013-a7f364d47bfe")
        .setName("FeedScreenView")
        .putProperty("screen_id", screenId() ?: "__UNDEFINED_DEFAULT_VALUE__")
        .putProperty("channel_id", channelId.toString())
        .putProperty("feed_id", feedId.toString())
        .build()
}

/*
 * Generic screen-view event carrying only its schema and name, with no properties and no app
 * context override of its own.
 */
package tracking

import model.MetadataAction as Event
import app.event.BaseActionEvent
import app.event.EventBuilder

class ScreenViewEvent : BaseActionEvent() {

    override fun eventName() = "ScreenView"

    override fun eventTypes() = intArrayOf(
        10
    )

    override fun buildEvent(builder: EventBuilder): Event = builder
        .setSchema("e4b4cd08-cd0e-46d9-aeed-6b694d0474a9")
        .setName("ScreenView")
        .build()
}

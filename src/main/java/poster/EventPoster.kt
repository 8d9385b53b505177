package poster

import tracker.EnvValue
import tracker.EventContext
import tracker.EventFactory
import tracker.EventSender
import tracker.TrackerEvent
import java.util.UUID

/**
 * Posts the action-log events (app.event.BaseActionEvent and the tracking.* events). Each posted
 * event is prepared with the current screen id, then, for each of its event types, its payload
 * goes through every factory that takes the payload's class (app.event.ActionEventFactory turns a
 * MetadataAction into an ActionEvent), and each record made goes to every sender that takes the
 * record's class (app.event.RemoteEventSender, built by its SenderBuilder). Posting happens on the
 * caller's thread; the senders decide when the records go out.
 */
class EventPoster(
    private val factories: List<EventFactory<*, *>>,
    private val senders: List<EventSender<*, *>>
) {

    @Volatile
    private var screenName: String? = null

    @Volatile
    private var screenId: String? = null

    /**
     * Each screen names itself once when it opens (a view model's init; a player passes on the
     * screen and screen id it was opened from). A screen given no id gets a new one, so the events
     * of one visit share an id that differs from the next visit's.
     */
    fun setScreen(screenName: String?, screenId: String? = null) {
        this.screenName = screenName
        this.screenId = screenId ?: UUID.randomUUID().toString()
    }

    /**
     * The current screen's name. A screen hands it to the player it opens (PlaybackInfo.subtitle,
     * which reaches the player as its TRACK_SCREEN).
     */
    fun subtitle(): String? = screenName

    /**
     * The current screen's id. A screen hands it to the player it opens (PlaybackInfo.category,
     * which reaches the player as its TRACK_SCREEN_ID).
     */
    fun category(): String? = screenId

    fun postEvent(event: TrackerEvent<*>) {
        event.prepareWith(mapOf(EnvValue.SCREEN_ID to EnvValue(screenId)))
        val bundle = event.toBundle()
        for (type in event.eventTypes()) {
            val payload = event.getEvent(type) ?: continue
            for (factory in factories) {
                if (!factory.inClass.isInstance(payload)) continue
                @Suppress("UNCHECKED_CAST")
                val record = (factory as EventFactory<Any, Any?>).create(
                    EventContext(payload, bundle, EventContext.Content(null, null))
                ) ?: continue
                for (sender in senders) {
                    if (!sender.inClass.isInstance(record)) continue
                    @Suppress("UNCHECKED_CAST")
                    (sender as EventSender<Any, *>).sendEvents(bundle, record)
                }
            }
        }
    }
}

/*
 * A Meta-type event whose data map holds the href, width and height, with the given timestamp and
 * event id.
 */
package app.render

private class HrefMetaEvent(
    width: Int,
    height: Int,
    timestamp: Long,
    href: String,
    eventId: Long,
) : BaseEvent(
        eventType = EventType.Meta.value,
        timestamp = timestamp,
        data =
            mapOf(
                "href" to href,
                "width" to width,
                "height" to height,
            ),
        eventId = eventId,
    )

package model

/**
 * One action-log event as an event class builds it (app.event.EventBuilder): its name, the id of
 * the schema it follows and its properties.
 */
class MetadataAction(
    val name: String,
    val schema: String,
    val properties: Map<String, Any>
)

package model

/**
 * An action-log event as it is sent: the context it was posted in and the event itself.
 */
class ActionEvent(
    val context: ActionContext,
    val event: MetadataAction
)

package model

/**
 * The body of one action-log upload: the events sent together.
 */
class EventBatch(
    val events: List<ActionEvent>
)

/*
 * Pairs a command with its own class, so dispatch can emit it on an event bus under that class.
 */
package app.events

import app.ui.base.CommandBase
import app.ui.base.EventBus

/**
 * Event to dispatch then process
 */
data class ActionEvent<Event : CommandBase>(
    private val clazz: Class<Event>,
    private val event: Event,
) {
    fun dispatch(eventBus: EventBus) {
        eventBus.emit(clazz, event)
    }
}

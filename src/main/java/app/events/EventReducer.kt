package app.events

import app.store.ReduxAction

/**
 * Interface for react to a [ReduxAction] with a [State],
 * and send out some [ActionEvent] for walkthrough.
 */
interface EventReducer<State> {
    /**
     * Returns the events to dispatch for this action; an empty list dispatches nothing.
     */
    fun reduce(action: ReduxAction, state: State): List<ActionEvent<*>>
}

/*
 * Sends state changes and reducer events onto an event bus and keeps the subscriptions made
 * through it. dispatchIfChanged emits a Store.NewState only when the states differ, dispatchAll
 * emits ready-made events, and subscribe2 registers listeners whose subscriptions stay alive until
 * dispose.
 */
package app.events

import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.extensions.addTo
import app.store.Store
import app.ui.base.CommandBase
import app.ui.base.EventBus

class StateActionBus<State>(eventBusFactory: EventBus) {
    private val eventBus: EventBus = eventBusFactory
    private val disposables = CompositeDisposable()

    fun dispatchIfChanged(oldState: State, newState: State) {
        // Uses equals, so data-class states that are equal field by field emit nothing.
        if (oldState != newState) {
            ActionEvent(
                Store.NewState::class.java,
                Store.NewState(oldState, newState)
            ).dispatch(eventBus)
        }
    }

    /**
     * Emits the events in list order; the state argument is not used.
     */
    fun dispatchAll(state: State, events: List<ActionEvent<*>>) {
        events.forEach { it.dispatch(eventBus) }
    }

    fun <Event : CommandBase> subscribe2(
        clazz: Class<Event>,
        observer: (Event) -> Unit
    ) {
        eventBus.getSafeManagedObservable(clazz)
            .subscribe {
                // The !! requires every emitted value to be non-null, or the observer call throws.
                observer(it!!)
            }
            .addTo(disposables)
    }

    fun dispose() {
        // clear disposes every stored subscription but keeps the container usable, so subscribe2
        // still works after dispose.
        disposables.clear()
        eventBus.subjects.clear()
    }
}

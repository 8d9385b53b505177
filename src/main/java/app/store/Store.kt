/*
 * Holds one current state and runs each dispatched action through the live middlewares, then the
 * reducer, then publishes state changes and effect events on a StateActionBus. An action travels
 * from dispatch through runMiddlewares and a MiddlewareChain ending in the terminal middleware,
 * which calls dispatchInternal to reduce, derive events, store the state and forward the events.
 * Middlewares are held weakly and resolved again on every dispatch.
 */
package app.store

import app.events.ActionEvent
import app.events.EventReducer
import app.events.StateActionBus
import app.ui.base.CommandBase
import app.ui.base.EventBus

/**
 * The Store maintains single state tree and dispatch action to the reducer
 */
class Store<State : PlayerStateSurface>(private val reducer: Reducer<State>,
                                   private val effects: EventReducer<State>?,
                                   eventBusFactory: EventBus,
                                   middleware: List<MiddlewareRef<State>>,
                                   initialState: State?) {

  /**
   * Written under the lock in dispatchInternal but read by the state getter without it, so
   * volatile keeps the new value visible to other threads.
   */
  @Volatile
  private var currentState: State? = initialState

  @Volatile
  private var dispatching: Boolean = false

  // terminal middleware: hands the action to the reducer
  private val terminalMiddleware = object : Middleware<State> {
    override fun intercept(state: State,
                           action: ReduxAction,
                           dispatchFunction: (ReduxAction) -> Unit,
                           next: Next<State>): ReduxAction {
      return dispatchInternal(action)
    }
  }

  val dispatcher: (ReduxAction) -> Unit = fun(action: ReduxAction) {
    return runMiddlewares(middleware, action)
  }

  fun dispatch(action: ReduxAction) {
    this.dispatcher(action)
  }

  private val eventBus: StateActionBus<State?> = StateActionBus(eventBusFactory)

  /**
   * Runs after eventBus is initialized above, which updateState and dispatchInternal need; with no
   * initial state the reducer builds the first state from InitAction.
   */
  init {
    if (initialState != null) {
      updateState(initialState)
    } else {
      dispatchInternal(InitAction)
    }
  }

  val state: State get() {
    return currentState!!
  }

  fun subscribe(subscriber: (State) -> Unit) {
    eventBus.subscribe2(NewState::class.java) { notifySubscriber(subscriber, it) }
  }

  fun <E : CommandBase, S : (E) -> Unit> subscribeTo(clazz: Class<E>, subscriber: S) {
    eventBus.subscribe2(clazz, subscriber)
  }

  fun clearSubscribers() {
    eventBus.dispose()
  }

  fun <E : CommandBase> subscribe(clazz: Class<E>, subscriber: (E) -> Unit) = subscribeTo(clazz, subscriber)

  /** Ends every subscription; called when the owner is destroyed. */
  fun release() = clearSubscribers()

  @Synchronized
  private fun dispatchInternal(action: ReduxAction): ReduxAction {
    // The monitor is reentrant, so a nested dispatch on the same thread, for example from a
    // subscriber during updateState, gets past the lock and fails here.
    if (this.dispatching) throw Exception("Action has been dispatching")

    this.dispatching = true
    try {
      val newState = reducer.reduce(action, currentState as State)
      val events = effects?.reduce(action, newState) ?: emptyList()
      // update state
      updateState(newState)
      forward(newState, events)
    } finally {
      this.dispatching = false
    }

    return action
  }

  private fun runMiddlewares(middlewares: List<MiddlewareRef<State>>, action: ReduxAction) {
    // Collected middlewares are skipped; with two live ones they sit at indexes 0 and 1, and the
    // terminal one at 2.
    val realMiddlewares = middlewares.mapNotNull { it.getMiddleware() }.toMutableList()
    realMiddlewares.add(terminalMiddleware)
    // Passing dispatch lets a middleware start a new action from the top of the chain.
    MiddlewareChain(realMiddlewares, 0).proceed(state, action, this::dispatch)
  }

  private fun updateState(newState: State?) {
    val oldState = currentState
    currentState = newState
    // the old state is still null before the first reduce
    if (newState != null) {
      eventBus.dispatchIfChanged(oldState, newState)
    }
  }

  internal object InitAction : ReduxAction()

  private fun notifySubscriber(subscriber: (State) -> Unit, action: NewState<*>) {
    @Suppress("UNCHECKED_CAST")
    subscriber(action.newState as State)
  }

  private fun forward(newState: State, events: List<ActionEvent<*>>) {
    eventBus.dispatchAll(newState, events)
  }

  internal data class NewState<State>(private val oldState: State, val newState: State) : CommandBase()
}

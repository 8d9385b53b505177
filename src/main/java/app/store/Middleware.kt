/*
 * Contract for one step that sees an action inside the chain.
 */
package app.store

interface Middleware<State> {
  fun intercept(state: State,
                action: ReduxAction,
                dispatchFunction: (ReduxAction) -> Unit,
                next: Next<State>): ReduxAction
}

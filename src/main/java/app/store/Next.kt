/*
 * Continues a middleware chain from the current position onward.
 */
package app.store

interface Next<State> {
  fun proceed(state: State,
              action: ReduxAction,
              dispatchFunction: (ReduxAction) -> Unit): ReduxAction
}

/*
 * Computes the next state from an action and the previous state.
 */
package app.store

interface Reducer<State> {
  fun reduce(action: ReduxAction, oldState: State): State
}

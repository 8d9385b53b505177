/*
 * Walks a middleware list by index: each proceed calls the middleware at index with a fresh chain
 * that points one position further on.
 */
package app.store

  class MiddlewareChain<State>(private val middlewares: List<Middleware<State>>,
                               private val index: Int) : Next<State> {
  override fun proceed(state: State,
                       action: ReduxAction,
                       dispatchFunction: (ReduxAction) -> Unit): ReduxAction {
    val next = MiddlewareChain(middlewares, index + 1)
    return middlewares[index].intercept(state, action, dispatchFunction, next)
  }
}

/*
 * Keeps a middleware only weakly, so it can be collected; getMiddleware then returns null and the
 * Store skips it.
 */
package app.store

import java.lang.ref.WeakReference

class MiddlewareRef<State>(middleware: Middleware<State>) {
  private val middlewareName: String = middleware.javaClass.simpleName

  private val middlewareRef: WeakReference<Middleware<State>> = WeakReference(middleware)

  fun getMiddleware(): Middleware<State>? = this.middlewareRef.get()
}

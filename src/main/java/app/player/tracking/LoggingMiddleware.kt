/*
 * Logs each action's class name before and after it passes down the middleware chain, and also
 * logs the state when loggingState is true.
 */
package app.player.tracking

import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import logging.Logger

class LoggingMiddleware<S>(private val loggingState: Boolean = false) : Middleware<S> {

    private val tag = "StoreLog"

    private fun log(msg: String) {
        Logger.debug(tag, msg)
    }

    override fun intercept(
        state: S,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<S>
    ): ReduxAction {

        log("dispatching action before [${action::class.java.simpleName}]")
        // The state logged below is the one passed into intercept, not any state produced by this
        // dispatch.
        val newAction = next.proceed(state, action, dispatchFunction)
        log("dispatching action after [${action::class.java.simpleName}] to [${newAction::class.java.simpleName}]")

        if (loggingState) log("state => $state")

        return newAction
    }
}

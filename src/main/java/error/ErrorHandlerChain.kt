/*
 * Runs each ErrorAction given at construction, in argument order, on one ErrorInfo; an action that
 * throws an Exception is logged and recorded to Crashlytics inside ErrorHandlerException, and the
 * later actions still run.
 */
package error

import logging.Logger.AppLogger
import app.error.action.ErrorAction
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ErrorHandlerChain(
        vararg errorAction: ErrorAction
) {

    private val tag: String = ErrorHandlerChain::class.java.simpleName
    private val actions: MutableList<ErrorAction> = mutableListOf()

    init {
        actions.addAll(errorAction)
    }

    fun handle(errorInfo: ErrorInfo){
        actions.forEach {
            // Throwables that are not Exceptions are not caught, so they escape and stop the
            // chain.
            try {
                it.handleError(errorInfo)
            } catch (e: Exception) {
                AppLogger.error(tag, "Error handler occur exception.", e)
                //Recording to crashlytics
                FirebaseCrashlytics.getInstance().recordException(ErrorHandlerException(e))
            }
        }
    }
    private class ErrorHandlerException(throwable: Throwable) : RuntimeException(throwable)
}

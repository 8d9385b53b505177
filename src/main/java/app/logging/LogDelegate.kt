/*
 * Implements the app Logger interface by passing each call's tag, message and throwable unchanged
 * to AppLog.appLogger.
 */
package app.logging

import logging.Logger as AppLog

class LogDelegate : Logger {

    override fun logError(
        tag: String,
        message: String,
        throwable: Throwable,
    ){
        // The throwable is passed through with the message rather than being reduced to text.
        AppLog.appLogger.error(
            tag,
            message,
            throwable
        )
    }

    override fun logInfo(
        tag: String,
        message: String
    ) {
        AppLog.appLogger.info(
            tag,
            message
        )
    }

    override fun logDebug(
        tag: String,
        message: String
    ) {
        AppLog.appLogger.debug(
            tag,
            message
        )
    }
}

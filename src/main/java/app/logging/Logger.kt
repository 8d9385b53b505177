/*
 * Declares the app's logging contract with error, info and debug levels, each keyed by a tag.
 */
package app.logging

interface Logger {
    fun logError(
        tag: String,
        message: String,
        throwable: Throwable
    )

    fun logInfo(
        tag: String,
        message: String
    )

    fun logDebug(
        tag: String,
        message: String
    )
}

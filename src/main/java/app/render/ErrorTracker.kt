package app.render

import kotlin.jvm.Transient

/**
 * Remembers the last recorded error.
 */
internal class ErrorTracker {

    /**
     * Affects only Java serialization, where this field is left out.
     */
    @Transient
    private var lastError: String? = null

    /**
     * Records an error with a message and source.
     * Safe to call - will not throw.
     */
    fun recordError(message: String, source: String) {
        try {
            // Stores "message_source"; each call replaces the previous value.
            lastError = "${message}_$source"
        } catch (_: Throwable) {
            // Silently ignore if error tracking itself fails
        }
    }

    /**
     * Records an exception as an error.
     * Safe to call - will not throw.
     */
    fun recordThrowable(throwable: Throwable, source: String) {
        try {
            // Keeps only the exception class name, e.g. "java.io.IOException_upload", not its
            // message.
            lastError = "${throwable::class.java.name}_$source"
        } catch (_: Throwable) {
            // Silently ignore if error tracking itself fails
        }
    }
}

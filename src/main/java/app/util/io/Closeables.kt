/*
 * Closes a nullable Closeable; if a cause is pending, a close failure is added to it as
 * suppressed.
 */
package app.util.io

import java.io.Closeable

fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}

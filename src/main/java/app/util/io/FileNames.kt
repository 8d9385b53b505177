/*
 * Builds a message from a file, an optional target and an optional text, for example "a -> b:
 * failed", leaving out any null part.
 */
package app.util.io

import java.io.File

fun formatMessage(file: File, target: File?, message: String?): String {
    return buildMessage(file, target, message)
}

private fun buildMessage(file: File, target: File?, message: String?): String {
    val result = StringBuilder(file.toString())
    if (target != null) {
        result.append(" -> ").append(target)
    }
    if (message != null) {
        result.append(": ").append(message)
    }
    return result.toString()
}

/*
 * Builds an error text from the throwable's message only. A null message prints as "null".
 */
package app.render

class FileWriteErrorMessage(private val cause: Throwable) : () -> String {
    override fun invoke(): String = "Error writing data to file: ${cause.message}"
}

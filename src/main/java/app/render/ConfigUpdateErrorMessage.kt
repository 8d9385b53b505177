/*
 * Builds, on each call, an error text containing the exception's string form.
 */
package app.render

class ConfigUpdateErrorMessage(private val cause: Exception) : () -> String {
    override fun invoke(): String = "Error updating config from remote: $cause"
}

/*
 * Lazy message supplier: the error text is produced only when invoked.
 */
package app.render

internal object BitmapErrorMessage : () -> String {
    override fun invoke(): String = "Error getting base64 for bitmap rendering"
}

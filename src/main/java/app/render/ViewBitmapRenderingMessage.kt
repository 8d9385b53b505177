/*
 * Builds a fixed log text with the given view type appended.
 */
package app.render

class ViewBitmapRenderingMessage(private val viewType: ViewType) : () -> String {
    override fun invoke(): String =
        "AndroidViewBitmapRendering: Getting base64 for bitmap rendering, viewType: $viewType"
}

/*
 * Models a label's content as either styled text with an optional icon, or an image with optional
 * large variant and fallback text.
 */
package app.drama.label

import androidx.compose.ui.graphics.Color

sealed class LabelContent {
    data class Text(
        val text: String,
        val textColor: Color,
        val backgroundColor: Color,
        val iconUrl: String?,
    ) : LabelContent()

    data class Image(
        val imageUrl: String,
        val imageLargeUrl: String?,
        val fallbackText: String,
    ) : LabelContent()
}

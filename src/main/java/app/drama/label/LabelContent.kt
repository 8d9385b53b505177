package app.drama.label

import h0.s0_2

/**
 * Text needs both colors. Image always carries fallbackText, and only imageLargeUrl may be null.
 */
sealed class LabelContent {
    data class Text(
        val text: String,
        val textColor: s0_2,
        val backgroundColor: s0_2,
        val iconUrl: String?,
    ) : LabelContent()

    data class Image(
        val imageUrl: String,
        val imageLargeUrl: String?,
        val fallbackText: String,
    ) : LabelContent()
}

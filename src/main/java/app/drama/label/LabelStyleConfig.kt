package app.drama.label

/**
 * Label display content and style from `labels` in the config.
 * @param text   Plain text content.
 * @param imageUrl Image URL.
 * @param imageLargeUrl Large image URL.
 * @param iconUrl  Optional icon URL.
 * @param textColor Hex color for text, e.g. "#1F1F1F".
 * @param bgColor Hex color for text label background, e.g. "#FFFFFF".
 * @param bgAlpha Background alpha as string, e.g. "1.0".
 */
data class LabelStyleConfig(
    val text: String = "",
    val imageUrl: String? = null,
    val imageLargeUrl: String? = null,
    val iconUrl: String? = null,
    val textColor: String = "#1F1F1F",
    val bgColor: String = "#FFFFFF",
    val bgAlpha: String = "1.0",
)

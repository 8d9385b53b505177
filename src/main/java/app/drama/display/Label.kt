package app.drama.display

import app.androidext.isHexColor
import java.io.Serializable

data class Label(
    val id: Int,
    val text: String,
    private val textColor: String,
    private val bgColor: String,
) : Serializable {

    /**
     * The raw colors stay private, so callers only see validated or fallback values.
     */
    val backgroundColor: String
        get() = if (bgColor.isHexColor()) bgColor else "#FF14C856" // Fallback when not a hex color

    val displayTextColor: String
        get() = if (textColor.isHexColor()) textColor else "#FFFFFFFF" // Fallback when not a hex color

    // The API sends no separate type, so the text is the key the label config and trackers match.
    val key: String
        get() = text

    val type: String
        get() = text

}

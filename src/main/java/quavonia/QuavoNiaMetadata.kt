package quavonia

import app.androidext.isHexColor
import java.io.Serializable

/**
 * QuavoNia metadata data object.
 */
data class QuavoNiaMetadata(
    /**
     * Title.
     */
    val title: String = "",

    /**
     * Subtitle.
     */
    val subtitle: String = "",

    /**
     * Background color, represented in hex, starts with sign #.
     */
    private val backgroundColor: String = "",

    /**
     * Text color, represented in hex, starts with sign #.
     */
    private val textColor: String = "",

    /**
     * Metadata types.
     */
    val types: List<String> = emptyList(),

    /**
     * Main image URL.
     */
    val mainImageUrl: String = ""
) : Serializable {

    /**
     * Returns background color.
     */
    fun getBackgroundColor(): String {
        // Anything failing isHexColor, including the empty default, yields "#FF000000", so callers
        // always get a color string.
        return if (backgroundColor.isHexColor()) backgroundColor else "#FF000000"
    }

    /**
     * Returns text color.
     */
    fun getTextColor(): String {
        // Same fallback rule as the background; an invalid text color yields "#FFFFFFFF".
        return if (textColor.isHexColor()) textColor else "#FFFFFFFF"
    }
}

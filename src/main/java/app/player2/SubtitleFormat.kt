package app.player2

import androidx.media3.common.Format

/**
 * One track of a text group: its index in the group, its format and the format's language.
 */
class SubtitleFormat(@JvmField val index: Int, @JvmField val format: Format) {
    @JvmField
    val language: String? = format.language
}

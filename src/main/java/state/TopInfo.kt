package state

import androidx.annotation.DrawableRes

/**
 * The header above a channel's rows, describing the focused item: a drama (poster, name, rating,
 * episodes, introduction) or a filter (tag icon, swatch colour, name). Unset fields stay empty.
 */
data class TopInfo(
    val landscapePosterUrl: String? = null,
    val dramaName: String? = null,
    val typeDescription: String = "",
    val episodeInfo: String = "",
    val description: String? = null,
    @DrawableRes val typeDrawable: Int = 0,
    val typeText: String = "",
)

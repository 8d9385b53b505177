/*
 * Size and colours for an ad marker, with a separate height when focused and a separate colour
 * once played.
 */
package app.player.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class AdMarkerSpec(
    val width: Dp,
    val height: Dp,
    val heightFocused: Dp,
    val color: Color,
    val playedColor: Color
)

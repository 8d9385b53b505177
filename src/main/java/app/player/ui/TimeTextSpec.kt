/*
 * Text styling for the time bar's time labels, with the spacing and minimum width for laying them
 * out.
 */
package app.player.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

data class TimeTextSpec(
    val size: TextUnit,
    val color: Color,
    val fontFamily: FontFamily,
    val gap: Dp,
    val minWidth: Dp,
    val screenMargin: Dp,
    val remainingPrefix: String
)

/*
 * Styling for a thumb, giving its diameter and colour, plus shadow spread, blur and colour. Each
 * value is set separately for the normal and focused states.
 */
package app.player.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class ThumbSpec(
    val diameter: Dp,
    val diameterFocused: Dp,
    val color: Color,
    val colorFocused: Color,
    val shadowSpread: Dp,
    val shadowSpreadFocused: Dp,
    val shadowBlur: Dp,
    val shadowBlurFocused: Dp,
    val shadowColor: Color,
    val shadowColorFocused: Color
)

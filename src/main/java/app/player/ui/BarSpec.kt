/*
 * Styling for a bar with three layers: track, buffered and progress. Each layer has its own height
 * and colour for the normal and focused states. A shared corner radius and a flag for a rounded
 * progress end complete it.
 */
package app.player.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class BarSpec(
    val trackHeight: Dp,
    val trackHeightFocused: Dp,
    val trackColor: Color,
    val trackColorFocused: Color,
    val bufferedHeight: Dp,
    val bufferedHeightFocused: Dp,
    val bufferedColor: Color,
    val bufferedColorFocused: Color,
    val progressHeight: Dp,
    val progressHeightFocused: Dp,
    val progressColor: Color,
    val progressColorFocused: Color,
    val cornerRadius: Dp,
    val roundedProgressCap: Boolean
)

/*
 * Holds every size, weight and color ActionButtonContent needs, with separate background and text
 * colors for the unfocused and focused states.
 */
package tv.widget.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

data class ActionButtonSpec(
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val cornerRadius: Dp,
    val textSize: TextUnit,
    val fontWeight: FontWeight,
    val background: Color,
    val backgroundFocused: Color,
    val textColor: Color,
    val textColorFocused: Color,
)

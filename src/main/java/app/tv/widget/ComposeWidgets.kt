/*
 * Draws two focus-driven buttons for a TV screen. Each remembers one MutableInteractionSource that
 * it shares between clickable and focusable, and collects its focused state from it. Colors and
 * scale animate toward focused or unfocused targets, so moving focus onto a button enlarges and
 * recolors it smoothly. DialogButton has a transparent fill and a rounded border. PrimaryButton
 * has a filled background and no border. Both run onClick with the current LocalIndication.
 */
package app.tv.widget

import androidx.compose.foundation.LocalIndication
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R

@Composable
internal fun DialogButton(
    width: Dp,
    height: Dp,
    text: String,
    onClick: () -> Unit,
) {
    // remember keeps one source across recompositions; a new source on each pass would reset the
    // collected focus state.
    val loadingShortFocusInteractionSource = remember { MutableInteractionSource() }
    val isDialogSelected by loadingShortFocusInteractionSource.collectIsFocusedAsState()
    // Each animate*AsState value eases from its current value to the new target when focus flips,
    // rather than jumping.
    val dialogBackgroundColor by animateColorAsState(
        targetValue = if (isDialogSelected) {
            colorResource(id = R.color.white600)
        } else {
            Color.Transparent
        },
        label = "DialogButtonBackground",
    )
    val dialogTextColor by animateColorAsState(
        targetValue = if (isDialogSelected) {
            colorResource(id = R.color.black100)
        } else {
            colorResource(id = R.color.black200)
        },
        label = "DialogButtonText",
    )
    val dialogBorderColor by animateColorAsState(
        targetValue = if (isDialogSelected) {
            colorResource(id = R.color.dark200)
        } else {
            colorResource(id = R.color.dark300)
        },
        label = "DialogButtonBorderColor",
    )
    // Focus scales the button to 110%, so a 200dp-wide button draws 220dp wide.
    val dialogScale by animateFloatAsState(
        targetValue = if (isDialogSelected) 1.1f else 1f,
        label = "DialogButtonScale",
    )
    // Scale comes first in the chain, so border, fill and text grow together. It changes only
    // drawing, not the measured width and height, so neighbors don't move.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .scale(dialogScale)
            .width(width)
            .height(height)
            .border(
                width = 1.dp,
                color = dialogBorderColor,
                shape = RoundedCornerShape(6.dp),
            )
            .clip(RoundedCornerShape(6.dp))
            .background(color = dialogBackgroundColor)
            .clickable(
                interactionSource = loadingShortFocusInteractionSource,
                indication = LocalIndication.current,
                onClick = onClick,
            )
            .focusable(interactionSource = loadingShortFocusInteractionSource),
    ) {
        Text(
            text = text,
            color = dialogTextColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
internal fun PrimaryButton(
    width: Dp,
    height: Dp,
    text: String,
    onClick: () -> Unit,
) {
    // Uses the same pattern as DialogButton, with its own remembered source so each button tracks
    // focus on its own.
    val primaryInteractionSource = remember { MutableInteractionSource() }
    val isSelected by primaryInteractionSource.collectIsFocusedAsState()
    // The unfocused fill is white300 rather than transparent, which gives the button its filled
    // look without a border.
    val backgroundColor by animateColorAsState(
        targetValue = if (isSelected) {
            colorResource(id = R.color.white600)
        } else {
            colorResource(id = R.color.white300)
        },
        label = "PrimaryButtonBackground",
    )
    val textColor by animateColorAsState(
        targetValue = if (isSelected) {
            colorResource(id = R.color.black100)
        } else {
            colorResource(id = R.color.black200)
        },
        label = "PrimaryButtonText",
    )
    val primaryScale by animateFloatAsState(
        targetValue = if (isSelected) 1.1f else 1f,
        label = "PrimaryButtonScale",
    )
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .scale(primaryScale)
            .width(width)
            .height(height)
            .clip(RoundedCornerShape(6.dp))
            .background(color = backgroundColor)
            .clickable(
                interactionSource = primaryInteractionSource,
                indication = LocalIndication.current,
                onClick = onClick,
            )
            .focusable(interactionSource = primaryInteractionSource),
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

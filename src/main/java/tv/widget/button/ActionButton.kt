/*
 * Draws a single-line text button whose background and text colors switch on a focused flag, with
 * all sizes and colors taken from an ActionButtonSpec. actionButtonSpec builds the default spec
 * from file-level constants and color resources. Because it reads resources it must be called
 * during composition, and its result is then passed to ActionButtonContent along with the text and
 * focus state.
 */
package tv.widget.button

import com.welsavo.app.brivetec.tv.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ActionButtonContent(
    spec: ActionButtonSpec,
    text: String,
    focused: Boolean,
) {
    // The background is applied before the padding, so the rounded fill covers the padded area
    // around the text as well as the text.
    Box(
        Modifier
            .background(
                color = if (focused) spec.backgroundFocused else spec.background,
                shape = RoundedCornerShape(spec.cornerRadius),
            )
            .padding(horizontal = spec.horizontalPadding, vertical = spec.verticalPadding),
        contentAlignment = Alignment.Center,
    ) {
        val color = if (focused) spec.textColorFocused else spec.textColor
        // Text wider than the available space stays on one line and ends in an ellipsis instead of
        // wrapping.
        BasicText(
            text = text,
            style = TextStyle(
                color = color,
                fontSize = spec.textSize,
                fontWeight = spec.fontWeight,
                textAlign = TextAlign.Center,
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

// Defaults
private val textSize = 16.sp
/**
 * With 8dp vertical padding and one 16sp line the button is far shorter than 100dp, so a 50dp
 * radius gives fully rounded ends.
 */
private val cornerRadius = 50.dp

private val horizontalPadding = 32.dp
private val verticalPadding = 8.dp
private val fontWeight = FontWeight.Medium

@Composable
fun actionButtonSpec() = ActionButtonSpec(
    horizontalPadding = horizontalPadding,
    verticalPadding = verticalPadding,
    cornerRadius = cornerRadius,
    textSize = textSize,
    fontWeight = fontWeight,

    background = colorResource(R.color.tv_btn_bg),
    backgroundFocused = colorResource(R.color.tv_btn_bg_focused),

    textColor = colorResource(R.color.tv_320_text_primary),
    textColorFocused = colorResource(R.color.tv_01314F_bg_tertiary),
)

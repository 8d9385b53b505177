/*
 * Draws an icon above a one-line label and swaps both the icon resource and the label color when
 * selected is true. The column is exactly as wide as the icon. The label may overflow that width
 * instead of being clipped or wrapped.
 */
package tv.widget.button

import com.welsavo.app.brivetec.tv.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun OptionIconButtonContent(
    unselectedIconRes: Int,
    selectedIconRes: Int,
    selected: Boolean,
    label: String
) {
    // One dimension resource sets both the column width and the square icon size, so the two
    // always match.
    val size = dimensionResource(R.dimen.tv_option_icon_size)
    // When not selected, Unspecified gives the label no color of its own, and only the selected
    // state uses the resource color.
    val textColor: Color = if (selected) colorResource(R.color.tv_btn_bg_focused) else Color.Unspecified
    val iconRes = if (selected) selectedIconRes else unselectedIconRes
    Column(
        modifier = Modifier.width(size),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = label,
            modifier = Modifier.size(size),
        )
        // The 6dp gap between icon and label comes from iconSize, not from the icon's drawn size.
        Spacer(Modifier.height(iconSize))
        // The label may be wider than the column, so it is not clipped to the icon's width
        BasicText(
            text = label,
            modifier = Modifier.wrapContentWidth(unbounded = true),
            style = TextStyle(
                color = textColor,
                fontSize = textSize,
                fontWeight = fontWeight,
                textAlign = TextAlign.Center,
            ),
            softWrap = false,
            maxLines = 1,
        )
    }
}

// Defaults
private val iconSize = 6.dp

private val textSize = 16.sp
private val fontWeight = FontWeight.Medium

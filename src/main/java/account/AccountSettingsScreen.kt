/*
 * Renders the account settings panel in Compose: the public entry point hands the delete callback
 * to a private scene, which lays out a bold heading above one square delete-account tile. The tile
 * asks for focus when it is first composed, so a D-pad user starts on it. Its gold border fades in
 * and out as focus arrives and leaves. The callback is passed through unchanged and runs only when
 * the tile is clicked.
 */
package account

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welsavo.app.brivetec.tv.R

@Composable
fun showAccountSettings(onDeleteClick: () -> Unit) {
    AccountSettingsScene(onDeleteClick)
}

@Composable
private fun AccountSettingsScene(onDeleteClick: () -> Unit) {
    // Full-width column on the cell background, inset 40dp from the start and top only, so the end
    // and bottom edges stay flush.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.CELL_COLOR))
            .padding(start = 40.dp, top = 40.dp),
    ) {
        Text(
            text = stringResource(R.string.member_advance_settings),
            modifier = Modifier.wrapContentWidth().padding(bottom = 28.dp),
            color = colorResource(R.color.WHITE_COLOR),
            fontSize = 36.sp,
            fontWeight = FontWeight.Bold,
        )

        DeleteAccountButton(onDeleteClick)
    }
}

@Composable
private fun DeleteAccountButton(onDeleteClick: () -> Unit) {
    // Remembered so the same requester survives recomposition; a fresh instance would change the
    // LaunchedEffect key and relaunch the focus request.
    val focusRequester = remember {
        FocusRequester()
    }
    // The focus request waits until the requester is attached to the button below.
    LaunchedEffect(focusRequester) { focusRequester.requestFocus() }

    // One interaction source is shared by clickable and focusable, so the focus state collected
    // below belongs to the same element that takes clicks.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    val isBorderActive by interactionSource.collectIsFocusedAsState()
    // Animates between gold and transparent instead of switching at once, so the border fades as
    // focus moves.
    val borderColor by animateColorAsState(
        targetValue = when {
            isBorderActive -> colorResource(R.color.GOLD_COLOR)
            else -> Color.Transparent
        },
        label = "UserItemBorderColor"
    )

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = Modifier
            .width(162.dp)
            .height(162.dp)
            .focusRequester(focusRequester)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onDeleteClick,
            )
            .focusable(interactionSource = interactionSource)
            .border(2.dp, color = borderColor, RoundedCornerShape(6.dp))
            .padding(4.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(colorResource(R.color.CELL_HIGHLIGHT_COLOR))
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_delete_forever),
            contentDescription = "",
            modifier = Modifier.width(80.dp).height(80.dp),
        )
        Text(
            text = stringResource(R.string.delete_account),
            modifier = Modifier,
            color = colorResource(R.color.WHITE_COLOR)
        )
    }
}

/*
 * Builds three account error dialogs in Compose, each a rounded, colored column holding a title, a
 * description and one or two buttons. Every dialog turns off the platform default width, so its
 * size comes from its own content and padding. Showing and hiding the dialog is up to the caller.
 * Back presses or outside taps call onDismissRequest. The buttons only call the caller's lambdas
 * and never close the dialog themselves.
 */
package app.ui.option

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.R
import app.tv.widget.DialogButton
import app.tv.widget.PrimaryButton

/**
 * Offers two actions, logging in again or removing the account, and leaves both outcomes and the
 * closing of the dialog to the caller.
 */
@Composable
fun SwitchAccountExpiredDialog(
    onLoginAgainRequest: () -> Unit,
    onRemoveAccountRequest: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // With usePlatformDefaultWidth set to false, the window no longer limits the width, so the
    // column below decides the dialog's size.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        // clip comes before background so the fill gets the 12dp rounded corners. padding comes
        // after, so the 84dp and 44dp insets stay inside the colored area.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(id = R.color.dialog_background))
                .padding(horizontal = 84.dp, vertical = 44.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.tv_renew_title),
                color = colorResource(id = R.color._ffffff),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                modifier = Modifier.padding(top = 12.dp),
                text = stringResource(id = R.string.tv_renew_desc),
                color = colorResource(id = R.color._ffffff),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            // Two 156dp buttons with a 20dp gap make the row 332dp wide. Adding 84dp on each side
            // makes the dialog at least 500dp wide, or wider if a text line is longer.
            Row(
                modifier = Modifier.padding(top = 32.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally)
            ) {
                DialogButton(
                    width = 156.dp,
                    height = 44.dp,
                    text = stringResource(id = R.string.tv_renew_login),
                    onClick = onLoginAgainRequest
                )
                DialogButton(
                    width = 156.dp,
                    height = 44.dp,
                    text = stringResource(id = R.string.tv_renew_remove),
                    onClick = onRemoveAccountRequest
                )
            }
        }
    }
}

/**
 * This single-action variant has only the login-again button and reuses the label of the renew
 * dialog above.
 */
@Composable
fun SwitchAccountGeneralErrorDialog(
    onLoginAgainRequest: () -> Unit,
    onDismissRequest: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(id = R.color.dialog_background))
                .padding(horizontal = 84.dp, vertical = 44.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.tv_change_login_general_error_title),
                color = colorResource(id = R.color._ffffff),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // The 32dp bottom padding here gives the same gap the other dialog gets from the top
            // padding on its button row.
            Text(
                modifier = Modifier.padding(top = 12.dp, bottom = 32.dp),
                text = stringResource(id = R.string.tv_change_login_general_error_desc),
                color = colorResource(id = R.color._ffffff),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            DialogButton(
                width = 156.dp,
                height = 44.dp,
                text = stringResource(id = R.string.tv_renew_login),
                onClick = onLoginAgainRequest
            )
        }
    }
}

/**
 * onLoginAgainRequest defaults to an empty lambda, so if a caller leaves it out, the button does
 * nothing on click. Dismissal still goes through onDismissRequest.
 */
@Composable
fun VerifyAccountFailDialog(
    onLoginAgainRequest: () -> Unit = {},
    onDismissRequest: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
    ) {
        // Unlike the other two dialogs, this width is fixed at 500dp before padding is applied.
        // Only the vertical 44dp is added, and the content is centered horizontally instead of
        // getting side insets.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(colorResource(id = R.color.dialog_background))
                .width(500.dp)
                .padding(vertical = 44.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_member_under_maintain),
                contentDescription = "",
                modifier = Modifier.width(205.dp)
            )
            Text(
                modifier = Modifier.padding(top = 20.dp),
                text = stringResource(R.string.tv_member_error_title),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                color = colorResource(id = R.color.text_primary)
            )
            // Fixing the description at 332dp makes long text wrap at that width and stay centered
            // within the 500dp column.
            Text(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 32.dp)
                    .width(332.dp),
                text = stringResource(R.string.tv_member_error_description),
                color = colorResource(id = R.color.text_primary),
                textAlign = TextAlign.Center
            )
            // This is a larger PrimaryButton, 220 by 50dp, in place of the DialogButton that the
            // other dialogs use.
            PrimaryButton(
                width = 220.dp,
                height = 50.dp,
                text = stringResource(R.string.tv_login),
                onClick = onLoginAgainRequest
            )
        }
    }
}

/*
 * Draws a full-screen account verification screen for a TV app, with numbered instructions on the
 * left and a QR code panel on the right. The public verifyAccount entry point passes currUrl,
 * bitmap, loading and onClick unchanged to VerifyAccountScene, which splits them between
 * StepsScene and QrCodeScene. Nothing here holds state: the caller owns all four values and must
 * recompose with new ones as a fetch progresses. While loading, the QR panel shows a spinner.
 * Otherwise it shows the bitmap if one exists, or an error with a refresh button that calls
 * onClick.
 */
package com.welsavo.app.brivetec.tv.ui.verify

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tv.widget.DialogButton
import com.welsavo.app.brivetec.R

/**
 * Lays out a divider image, one 278 dp box chosen from three states, then a decorative round
 * image. The loading branch is checked first, so a bitmap that is already present stays hidden
 * while loading is true.
 */
@Composable
private fun QrCodeScene(
    bitmap: Bitmap?,
    loading: Boolean,
    onClick: () -> Unit,
) {
    // The fixed 400 dp width keeps the panel the same size in every state, so the steps column
    // beside it does not move when the state changes.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxHeight()
            .width(400.dp)
            .height(400.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.verify_divider),
            contentDescription = "",
            modifier = Modifier
                .width(34.5.dp)
                .height(400.dp)
        )
        if(loading) {
            // The bordered empty Spacer reserves the same 278 dp square the QR image uses, and the
            // Box centres the 48 dp spinner on top of it.
            Box(
                contentAlignment = Alignment.Center,
            ){
                Spacer(
                    modifier = Modifier
                        .size(278.dp)
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.alpha20),
                        )
                )

                CircularProgressIndicator(
                    modifier = Modifier
                        .size(48.dp),
                    color = colorResource(R.color.white),
                    strokeWidth = 4.dp,
                )
            }
        } else if(bitmap != null) {
            // Uses the same 278 dp size and alpha20 border as the loading placeholder, so swapping
            // the spinner for the code does not shift the layout.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "",
                modifier = Modifier
                    .width(278.dp)
                    .height(278.dp)
                    .border(
                        width = 1.dp,
                        color = colorResource(R.color.alpha20),
                    )
            )
        } else {
            // Reached only when loading is false and bitmap is null. The border switches to
            // theme_2_a, which is also the colour of the error text in StepsScene.
            Box(
                contentAlignment = Alignment.Center,
            ){
                Spacer(
                    modifier = Modifier
                        .size(278.dp)
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.theme_2_a),
                        )
                )

                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(R.string.okta_verify_img_error),
                        fontSize = 20.sp,
                        color = colorResource(R.color.theme_2_a80),
                        fontWeight = FontWeight.Bold,
                    )

                    Spacer(
                        modifier = Modifier
                            .height(16.dp)
                    )

                    // This button is the only place on the screen that invokes onClick. It exists
                    // only in this error branch, so a refresh cannot be triggered while loading or
                    // after a bitmap has arrived.
                    DialogButton(
                        width = 70.dp,
                        height = 36.dp,
                        text = stringResource(R.string.refresh),
                        onClick = onClick,
                    )
                }
            }
        }
        // No size modifier is set, so the drawable is drawn at its intrinsic size within the 400
        // dp row.
        Image(
            painter = painterResource(R.drawable.verify_round),
            contentDescription = "",
        )
    }
}

/**
 * Draws a rounded, bordered label with 8 dp side padding and 4 dp vertical padding. Callers pass
 * the modifier so that rows can apply alignByBaseline, which exists only inside a RowScope and so
 * cannot be added here.
 */
@Composable
private fun StepLabel(text: String, modifier: Modifier) {
    Text(
        text = text,
        color = colorResource(R.color.white80),
        modifier = modifier
            .border(
                width = 1.dp,
                color = colorResource(R.color.theme_1_a20),
                shape = RoundedCornerShape(20.dp)
            )
            .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 4.dp)
    )
}

/**
 * Builds the left column: a title, a logo with a subtitle, and three step rows. The spacing
 * between rows is set by per-row top padding rather than by Arrangement.
 */
@Composable
private fun StepsScene(
    currUrl: String?,
    loading: Boolean,
) {
    Column {
        Text(
            text = stringResource(R.string.okta_verify_title),
            fontSize = 36.sp,
            color = colorResource(R.color.theme_2_a80),
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .padding(top = 62.dp)
        )

        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 8.dp, bottom = 40.dp)) {
            Image(
                painter = painterResource(R.drawable.logo_small),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 4.dp)
            )

            Text(
                text = stringResource(R.string.okta_verify_subtitle),
                fontSize = 20.sp,
                color = colorResource(R.color.white),
                fontWeight = FontWeight.Bold,
            )
        }

        // Both the label and the description column use alignByBaseline, so the label text lines
        // up with the first line of the description. This takes the place of the row's Top
        // alignment for those children.
        Row(verticalAlignment = Alignment.Top) {
            StepLabel(
                text = stringResource(R.string.okta_verify_step1_title),
                modifier = Modifier
                    .alignByBaseline()
            )

            Column(
                modifier = Modifier
                    .alignByBaseline()
                    .padding(start = 10.dp)
            ) {
                Text(
                    text = stringResource(R.string.okta_verify_step1_desc),
                    fontSize = 14.sp,
                    color = colorResource(R.color.white80),
                )

                Text(
                    text = stringResource(R.string.okta_verify_app_name),
                    fontSize = 20.sp,
                    color = colorResource(R.color.white80),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .padding(top = 4.dp)
                )
            }
        }

        // Step two has a single description line, so centring the row vertically is enough and no
        // baseline alignment is needed.
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 22.dp)) {
            StepLabel(
                text = stringResource(R.string.okta_verify_step2_title),
                modifier = Modifier,
            )

            Text(
                text = stringResource(R.string.okta_verify_step2_desc),
                fontSize = 14.sp,
                color = colorResource(R.color.white80),
                modifier = Modifier
                    .padding(start = 10.dp)
            )
        }

        Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(top = 38.dp)) {
            StepLabel(
                text = stringResource(R.string.okta_verify_step3_title),
                modifier = Modifier
                    .alignByBaseline()
            )

            Column(
                modifier = Modifier
                    .alignByBaseline()
                    .padding(start = 10.dp)
            ) {
                Text(
                    text = stringResource(R.string.okta_verify_step3_desc),
                    fontSize = 14.sp,
                    color = colorResource(R.color.white80),
                )

                // A null currUrl is shown as an empty string, so the bordered box still appears at
                // its minimum 194 dp width and fixed 40.5 dp height. The wide letter spacing and
                // 28 sp font make the value read as a spaced-out code.
                Text(
                    text = currUrl ?: "",
                    fontSize = 28.sp,
                    color = colorResource(R.color.white),
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 9.8.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .widthIn(min = 194.dp)
                        .height(40.5.dp)
                        .border(
                            width = 1.dp,
                            color = colorResource(R.color.theme_1_a20),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .wrapContentHeight(Alignment.CenterVertically)
                )

                // The message appears only when loading is false and currUrl is null. During
                // loading the box stays empty with no text. The check ignores bitmap, so this
                // message and the QR panel error can show independently of each other.
                if(currUrl == null && !loading) {
                    Text(
                        text = stringResource(R.string.okta_verify_img_error),
                        fontSize = 14.sp,
                        color = colorResource(R.color.theme_2_a),
                        modifier = Modifier
                            .padding(top = 4.dp)
                    )
                }
            }
        }
    }
}

/**
 * Splits the four inputs between the two panels. Only QrCodeScene receives bitmap and onClick, and
 * only StepsScene receives currUrl.
 */
@Composable
private fun VerifyAccountScene(
    currUrl: String?,
    bitmap: Bitmap?,
    loading: Boolean,
    onClick: () -> Unit,
) {
    // SpaceBetween pushes the steps column to the start edge and the QR panel to the end edge. The
    // background is applied before padding, so the black20 tint covers the whole screen, including
    // the 84 dp and 50 dp margins.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.black20))
            .padding(start = 84.dp, end = 50.dp)
    ) {
        // Both panels receive the same loading flag, so the spinner and the suppression of the
        // code-box error always switch together.
        StepsScene(currUrl, loading)
        QrCodeScene(bitmap, loading, onClick)
    }
}

/**
 * A stateless public entry point that forwards its arguments unchanged. Callers must supply new
 * values on each change, because nothing here remembers or observes them.
 */
@Composable
fun verifyAccount(
    currUrl: String?,
    bitmap: Bitmap?,
    loading: Boolean,
    onClick: () -> Unit,
) {
    VerifyAccountScene(currUrl, bitmap, loading, onClick)
}

/*
 * Builds the time bar's styling from fixed dimensions plus colour, font and dimension resources.
 * The private values are passed by position into the spec constructors, so a value's name does not
 * always describe the field it fills. For example, barCornerRadius supplies the unfocused bar
 * heights and adMarkerHeight supplies the corner radius. timeBarPadding is derived from the same
 * values. timeBarSpec must run inside composition because it reads resources through Compose.
 */
package app.player.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.welsavo.app.brivetec.R

private val barCornerRadius = 5.dp
private val thumbSize = 8.dp
private val adMarkerHeight = 20.dp
private val barStartGap = 0.dp
private val thumbOffset = 18.dp
private val barEndGap = 0.dp
private val focusBorderWidth = 2.dp
private val thumbMargin = 0.dp
private val adMarkerOffset = 10.dp
private val adMarkerWidth = 5.dp
private val adMarkerCorner = 5.dp
/**
 * 5dp + (8dp - 5dp) = 8dp, used as the focused ad-marker height.
 */
private val adMarkerGap = adMarkerCorner + (thumbSize - barCornerRadius)
private val timeTextGap = 14.dp
private val timeTextSize = 14.sp
private val minWidth = 50.dp
private val timeTextFont = FontFamily(Font(R.font.iqy_medium))
/**
 * These terms are the focused thumb diameter (18dp) plus twice the focused shadow spread (2dp) and
 * half the focused blur (10dp), so 18 + (2 + 5) * 2 = 32dp of room for the focused thumb and its
 * glow.
 */
val timeBarPadding: Dp = thumbOffset + (focusBorderWidth + adMarkerOffset / 2) * 2

@Composable
fun timeBarSpec(): TimeBarSpec {
    // The bar is 5dp tall unfocused and 8dp tall focused, with a 20dp corner radius; colours are
    // the same in both states.
    val barSpec = BarSpec(
        progressHeight = barCornerRadius,
        progressHeightFocused = thumbSize,
        bufferedHeight = barCornerRadius,
        bufferedHeightFocused = thumbSize,
        trackHeight = barCornerRadius,
        trackHeightFocused = thumbSize,
        cornerRadius = adMarkerHeight,
        roundedProgressCap = true,
        progressColor = colorResource(R.color.qy_white),
        progressColorFocused = colorResource(R.color.qy_white),
        bufferedColor = colorResource(R.color.qy_white_60),
        bufferedColorFocused = colorResource(R.color.qy_white_60),
        trackColor = colorResource(R.color.qy_platinum_gray),
        trackColorFocused = colorResource(R.color.qy_platinum_gray)
    )
    // The unfocused thumb has a 0dp diameter and a transparent shadow, so it appears only when
    // focused, at 18dp with an orange shadow.
    val thumbSpec = ThumbSpec(
        diameter = barStartGap,
        diameterFocused = thumbOffset,
        color = colorResource(R.color.white),
        colorFocused = colorResource(R.color.white),
        shadowSpread = barEndGap,
        shadowSpreadFocused = focusBorderWidth,
        shadowBlur = thumbMargin,
        shadowBlurFocused = adMarkerOffset,
        shadowColor = colorResource(android.R.color.transparent),
        shadowColorFocused = colorResource(R.color.orange)
    )
    // Markers are 5dp wide and grow from 5dp to 8dp tall on focus; ones already played use the
    // amber colour.
    val adMarkerSpec = AdMarkerSpec(
        width = adMarkerWidth,
        height = adMarkerCorner,
        heightFocused = adMarkerGap,
        color = colorResource(R.color.white),
        playedColor = colorResource(R.color.amber)
    )
    // The screen margin comes from a layout dimension, and remaining time is shown with a leading
    // minus sign.
    val timeTextSpec = TimeTextSpec(
        size = timeTextSize,
        color = colorResource(R.color.qy_white_70),
        fontFamily = timeTextFont,
        gap = timeTextGap,
        minWidth = minWidth,
        screenMargin = dimensionResource(R.dimen.layout_screen_padding),
        remainingPrefix = "-"
    )
    // focusTransition is not passed, so it keeps its null default.
    return TimeBarSpec(
        bar = barSpec,
        thumb = thumbSpec,
        adMarker = adMarkerSpec,
        timeText = timeTextSpec
    )
}

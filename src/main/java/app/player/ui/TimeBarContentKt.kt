/*
 * Draws a media time bar in Compose: a row with optional elapsed and remaining time labels on
 * either side of a Canvas that paints a track, buffered and played bars, ad marks and a round
 * thumb. Focus is turned into a 0..1 fraction, and every height, color, thumb size and glow value
 * is interpolated between its normal and focused spec values by that fraction. Position values
 * arrive as lambdas and are read inside derived state and inside the draw block, not as plain
 * parameters. TimeText keeps the labels steady by giving every digit the same width, while drawBar
 * and drawThumbGlow hold the shape logic used by the Canvas.
 */
@file:JvmName("TimeBarContentKt")

package app.player.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.lerp

import app.androidext.formatDuration as formatTime
import app.player.ui.timeBarPadding as TimeBarHeight

@Composable
fun TimeBarContent(
    spec: TimeBarSpec,
    focused: Boolean,
    showTime: Boolean,
    max: () -> Int,
    progress: () -> Int,
    secondaryProgress: () -> Int,
    adMarks: () -> List<AdMark>,
) {
    spec.focusTransition
    // snap() applies the target at once, so the fraction jumps straight between 0 and 1 rather
    // than passing through values in between.
    val focusFraction by animateFloatAsState(
        targetValue = if (focused) 1f else 0f,
        animationSpec = snap(),
        label = "timeBarFocus",
    )
    val timeText = spec.timeText
    // rememberUpdatedState lets the key-less remembered derivedStateOf below call the newest
    // lambdas rather than the ones captured on first composition.
    val currentProgress by rememberUpdatedState(progress)
    val currentMax by rememberUpdatedState(max)
    val currentTimeText by remember {
        // derivedStateOf notifies readers only when the formatted string differs from the previous
        // one, not on every progress change.
        derivedStateOf { formatTime(currentProgress().toLong()) }
    }
    // Keyed on the prefix so a new prefix rebuilds the derived state. Clamping at zero means max
    // 60000 with progress 61000 shows the prefix plus a zero duration instead of a negative one.
    val remainingTimeText by remember(timeText.remainingPrefix) {
        derivedStateOf {
            timeText.remainingPrefix +
                formatTime((currentMax() - currentProgress()).coerceAtLeast(0).toLong())
        }
    }
    val textStyle = TextStyle(
        color = timeText.color,
        fontSize = timeText.size,
        fontFamily = timeText.fontFamily,
    )

    // Children run left to right: elapsed label, gap, the bar taking all remaining width through
    // weight(1f), gap, then the remaining label.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(TimeBarHeight)
            .padding(horizontal = timeText.screenMargin),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showTime) {
            TimeText(
                text = { currentTimeText },
                style = textStyle,
                horizontalArrangement = Arrangement.End,
                minWidth = timeText.minWidth,
            )
            Spacer(Modifier.width(timeText.gap))
        }
        Canvas(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        ) {
            val track = spec.bar
            val startX = 0f
            val barWidth = size.width
            val centerY = size.height / 2f
            val cornerRadius = track.cornerRadius.toPx()
            val maxValue = max().toFloat()
            // The division only runs when max is positive, so a zero max draws empty bars.
            // Progress 30 of max 120 gives 0.25, and progress above max is clamped to 1.
            val progressFraction =
                if (maxValue > 0f) (progress().toFloat() / maxValue).coerceIn(0f, 1f) else 0f
            val bufferedFraction =
                if (maxValue > 0f) (secondaryProgress().toFloat() / maxValue).coerceIn(0f, 1f) else 0f
            val backgroundHeight = lerp(track.trackHeight, track.trackHeightFocused, focusFraction).toPx()
            val bufferedHeight = lerp(track.bufferedHeight, track.bufferedHeightFocused, focusFraction).toPx()
            val progressHeight = lerp(track.progressHeight, track.progressHeightFocused, focusFraction).toPx()

            // Paint order matters: the full-width track first, then the buffered part, then the
            // played part, each drawn over the one before.
            drawBar(
                startX, barWidth, barWidth, centerY, backgroundHeight,
                lerp(track.trackColor, track.trackColorFocused, focusFraction), cornerRadius, true,
            )
            drawBar(
                startX, barWidth, barWidth * bufferedFraction, centerY, bufferedHeight,
                lerp(track.bufferedColor, track.bufferedColorFocused, focusFraction), cornerRadius, true,
            )
            val progressX = progressFraction * barWidth
            // With roundedProgressCap false, drawBar leaves the right edge of the played part
            // square.
            drawBar(
                startX, barWidth, progressX, centerY, progressHeight,
                lerp(track.progressColor, track.progressColorFocused, focusFraction), cornerRadius,
                track.roundedProgressCap,
            )

            val adMark = spec.adMarker
            val markWidth = adMark.width.toPx()
            val markHeight = lerp(adMark.height, adMark.heightFocused, focusFraction).toPx()
            // Marks are skipped when there is no duration, no mark width or no bar width.
            if (maxValue > 0f && markWidth > 0f && barWidth > 0f) {
                // This is the largest left edge that still keeps a mark inside the bar. It is
                // floored at 0 for a mark wider than the bar.
                val maxMarkX = (barWidth + startX - markWidth).coerceAtLeast(0f)
                // Example: bar 300 px, max 100000, mark 4 px wide at 50000 gives 0.5 * 300 - 2 =
                // 148. A mark at 0 gives -2, which is clamped to 0.
                for (mark in adMarks()) {
                    // Center the mark on its position while keeping it inside the bar.
                    val markX = (startX + (mark.timeMs / maxValue).coerceIn(0f, 1f) * barWidth - markWidth / 2f)
                        .coerceIn(0f, maxMarkX)
                    // Played marks take a different color from marks still ahead.
                    drawRect(
                        color = if (mark.played) adMark.playedColor else adMark.color,
                        topLeft = Offset(markX, centerY - markHeight / 2f),
                        size = Size(markWidth, markHeight),
                    )
                }
            }

            val thumb = spec.thumb
            val thumbSize = lerp(thumb.diameter, thumb.diameterFocused, focusFraction).toPx()
            if (thumbSize > 0f) {
                // The thumb is centered on the end of the played part and is not clamped, so at 0
                // or 1 half of it extends past the bar ends.
                val thumbCenter = Offset(startX + progressX, centerY)
                val thumbRadius = thumbSize / 2f
                // The glow is drawn first so the solid thumb circle covers its center.
                drawThumbGlow(
                    thumbCenter,
                    thumbRadius,
                    lerp(thumb.shadowSpread, thumb.shadowSpreadFocused, focusFraction).toPx(),
                    lerp(thumb.shadowBlur, thumb.shadowBlurFocused, focusFraction).toPx(),
                    lerp(thumb.shadowColor, thumb.shadowColorFocused, focusFraction),
                )
                drawCircle(
                    color = lerp(thumb.color, thumb.colorFocused, focusFraction),
                    radius = thumbRadius,
                    center = thumbCenter,
                )
            }
        }
        if (showTime) {
            Spacer(Modifier.width(timeText.gap))
            TimeText(
                text = { remainingTimeText },
                style = textStyle,
                horizontalArrangement = Arrangement.Start,
                minWidth = timeText.minWidth,
            )
        }
    }
}

/**
 * Lays out one time string character by character inside a row at least minWidth wide. The
 * caller's arrangement pushes the elapsed text toward the bar and the remaining text away from its
 * start.
 */
@Composable
private fun TimeText(
    text: () -> String,
    style: TextStyle,
    horizontalArrangement: Arrangement.Horizontal,
    minWidth: Dp,
) {
    // Calling the lambda here places the read of the changing string in this composable instead of
    // in TimeBarContent.
    val value: CharSequence = text()
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // Every digit gets the width of the widest digit so the text does not jitter while it changes.
    val digitWidth = remember(style) {
        // Measures each digit 0 through 9 in pixels, takes the widest, and converts it to Dp. This
        // is redone only when the style changes.
        val maxDigitWidth = (0..9).maxOf { digit ->
            textMeasurer.measure(AnnotatedString(digit.toString()), style).size.width
        }
        with(density) { maxDigitWidth.toDp() }
    }
    Row(
        modifier = Modifier.widthIn(min = minWidth),
        horizontalArrangement = horizontalArrangement,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Digits sit centered in fixed-width boxes, while separators and the prefix keep their
        // natural width.
        for (char in value) {
            if (char.isDigit()) {
                Box(
                    modifier = Modifier.width(digitWidth),
                    contentAlignment = Alignment.Center,
                ) {
                    TimeChar(char, style)
                }
            } else {
                TimeChar(char, style)
            }
        }
    }
}

/**
 * Renders a single character on one line without wrapping, so a narrow box cannot split it.
 */
@Composable
private fun TimeChar(char: Char, style: TextStyle) {
    BasicText(
        text = char.toString(),
        style = style,
        softWrap = false,
        maxLines = 1,
    )
}

/**
 * Draws a horizontal bar centered on centerY, covering filledWidth from startX. A zero or negative
 * width or height draws nothing.
 */
private fun DrawScope.drawBar(
    startX: Float,
    totalWidth: Float,
    filledWidth: Float,
    centerY: Float,
    height: Float,
    color: Color,
    cornerRadius: Float,
    roundedEnd: Boolean,
) {
    if (filledWidth <= 0f || height <= 0f) return
    val top = centerY - height / 2f
    // Here both ends of the filled part are rounded, including its moving right edge.
    if (roundedEnd) {
        drawRoundRect(
            color = color,
            topLeft = Offset(startX, top),
            size = Size(filledWidth, height),
            cornerRadius = CornerRadius(cornerRadius, cornerRadius),
        )
        return
    }
    // Draw the full-length bar clipped to the filled part, so only the start is rounded.
    clipRect(left = startX, top = 0f, right = startX + filledWidth, bottom = size.height) {
        drawRoundRect(
            color = color,
            topLeft = Offset(startX, top),
            size = Size(totalWidth, height),
            cornerRadius = CornerRadius(cornerRadius, cornerRadius),
        )
    }
}

/**
 * Draws a halo of radius plus spread behind the thumb. Fully transparent colors are skipped, and
 * without blur the halo is a solid circle.
 */
private fun DrawScope.drawThumbGlow(
    center: Offset,
    radius: Float,
    spread: Float,
    blur: Float,
    color: Color,
) {
    if (color.alpha <= 0f) return
    val glowRadius = radius + spread
    if (blur <= 0f) {
        if (glowRadius > 0f) {
            drawCircle(color = color, radius = glowRadius, center = center)
        }
        return
    }
    // With blur, the gradient fades over a band of the blur width centered on the glow radius.
    // Example: radius 8, spread 2 and blur 4 give glow 10, inner 8 and outer 12, so the stops are
    // full color to 0.667, half alpha at 0.833, and transparent at 1.
    val halfBlur = blur / 2f
    val outerRadius = glowRadius + halfBlur
    // Floored at 0 so a blur wider than twice the glow radius does not produce a negative gradient
    // stop.
    val innerRadius = (glowRadius - halfBlur).coerceAtLeast(0f)
    drawCircle(
        brush = Brush.radialGradient(
            0f to color,
            innerRadius / outerRadius to color,
            glowRadius / outerRadius to color.copy(alpha = color.alpha / 2f),
            1f to Color.Transparent,
            center = center,
            radius = outerRadius,
        ),
        radius = outerRadius,
        center = center,
    )
}

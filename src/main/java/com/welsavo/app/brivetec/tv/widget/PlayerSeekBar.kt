/*
 * Draws fixed-width marker rectangles over a seek bar's track, one per breakpoint position, and
 * shades the ones flagged as used with a translucent copy of the marker colour. setBreakpoints
 * turns two sets into parallel arrays, and storeBreakpoints saves them and requests a redraw.
 * onLayout records the track's horizontal span and height. onDraw paints the markers over the
 * normal bar, mapping each position against max.
 */
package com.welsavo.app.brivetec.tv.widget

import app.dimens.dp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util

import com.welsavo.app.brivetec.tv.R

class PlayerSeekBar(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  companion object {
    // Keeps the RGB part of the colour and forces alpha to 0x33, about 20% opacity; for example,
    // 0xFFFFFFFF becomes 0x33FFFFFF.
    private fun applyAlpha(color: Int): Int {
      return 0x33000000 or (color and 0x00FFFFFF)
    }
  }

  // View.
  private val trackBounds = Rect()
  private val normalPaint = Paint()
  private val usedPaint = Paint()

  // Marker
  private var breakpoints: LongArray? = null
  private var usedBreakpoints: BooleanArray? = null
  private var breakpointCount = 0
  private var markerWidth = 4f.dp

  init {
    val color = ContextCompat.getColor(context, R.color.white_1)
    normalPaint.color = color
    usedPaint.color = applyAlpha(color)
  }

  @SuppressLint("UnsafeOptInUsageError")
  private fun drawBreakpoints(canvas: Canvas?) {
    if (breakpointCount == 0) {
      return
    }

    val trackHeight = trackBounds.height()
    // Centres the track vertically: a 40-high view with a 4-high track gives top 18 and bottom 22.
    val nonPrimaryOffset = (height - trackHeight) / 2
    val top = nonPrimaryOffset
    val bottom = nonPrimaryOffset + trackHeight
    val breakpoints = Assertions.checkNotNull(breakpoints)
    val usedBreakpoints = Assertions.checkNotNull(usedBreakpoints)

    val markerWidthHalf = markerWidth / 2
    val contentDuration = max.toLong()

    for (i in 0 until breakpointCount) {
      val contentPosition = Util.constrainValue(breakpoints[i], 0L, contentDuration)
      // Maps the position to x and clamps the marker inside the track. With a width-1000 track,
      // max 200 and a marker width of 8, position 50 gives 246, and position 200 gives 996, which
      // is clamped to 992 so the marker ends at the right edge.
      val breakpointLeft = (trackBounds.width() * contentPosition / contentDuration).toInt() - markerWidthHalf
      val newLeft = trackBounds.left + Math.min(trackBounds.width() - markerWidth, Math.max(0, breakpointLeft))
      val markerPaint = if (usedBreakpoints.getOrNull(i) == true) usedPaint else normalPaint
      canvas?.drawRect(
        newLeft.toFloat(),
        top.toFloat(),
        (newLeft + markerWidth).toFloat(),
        bottom.toFloat(),
        markerPaint
      )
    }
  }

  @SuppressLint("UnsafeOptInUsageError")
  private fun storeBreakpoints(
    bps: LongArray?,
    used: BooleanArray?,
    count: Int
  ) {
    // A nonzero count with either array null throws IllegalArgumentException, while a zero count
    // makes drawBreakpoints return early.
    val paramsInvalid = count != 0 && (bps == null || used == null)
    Assertions.checkArgument(!paramsInvalid)
    breakpointCount = count
    breakpoints = bps
    usedBreakpoints = used
    invalidate()
  }

  fun setBreakpoints(breakpoint: Set<Long>, usedBreakpoint: Set<Long>) {
    val bps = LongArray(breakpoint.size)
    val used = BooleanArray(breakpoint.size)

    // Array order follows the set's iteration order. A breakpoint is flagged used only if the same
    // value is in usedBreakpoint; used values that are not in breakpoint are ignored.
    breakpoint.forEachIndexed { index, l ->
      bps[index] = l
      used[index] = usedBreakpoint.contains(l)
    }

    storeBreakpoints(bps, used, breakpoint.size)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    drawBreakpoints(canvas)
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)

    val width = right - left
    val height = progressDrawable?.minimumHeight ?: 0
    val primaryTrackStart = paddingLeft
    val primaryTrackEnd = width - paddingRight

    trackBounds.set(primaryTrackStart, 0, primaryTrackEnd, height)
  }
}

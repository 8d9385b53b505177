/*
 * Draws a text view with an optional rounded-rectangle fill behind it and, when the stroke width
 * is positive, an outline of every layout line under the normal text. The stroke paint copies the
 * view's text paint, so the outline shares its font and size. Each setter rebuilds the paint where
 * needed and redraws only when the value changes.
 */
package com.welsavo.app.brivetec.tv.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import resources.Styleable
import utils.DisplayUtils

class OutlinedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var strokeColor = Color.BLACK
    private var strokeWidth = 0f

    private var strokePaint = Paint()
    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#80000000")
    }

    private var backgroundEnabled = true

    private val bounds = RectF()
    private val cornerRadius = DisplayUtils.dp(6f)

    init {
        // Clears the default background so that only the rounded fill drawn in onDraw appears
        // behind the text.
        background = null
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.OutlinedTextView)
        // attribute index 1: stroke width, index 0: stroke color
        strokeWidth = typedArray.getDimension(1, 0f)
        strokeColor = typedArray.getColor(0, Color.BLACK)
        // Called only after both attributes are read, because it copies strokeWidth and
        // strokeColor into the paint.
        updateStrokePaint()
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        // Null or empty text, or a layout not yet built, returns before super.onDraw, so nothing
        // at all is drawn.
        val text = text?.takeIf { t -> t.isNotEmpty() }?.toString() ?: return
        val layout = layout ?: return

        if (backgroundEnabled) {
            bounds.set(0f, 0f, width.toFloat(), height.toFloat())
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint)
        }

        // draw stroke
        if (strokeWidth > 0) {
            canvas.save()
            // Layout coordinates are relative to the text area, so this shift places the outline
            // where super.onDraw draws the text.
            canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())

            for (i in 0 until layout.lineCount) {
                val line = text.substring(layout.getLineStart(i), layout.getLineEnd(i))
                canvas.drawText(
                    line,
                    layout.getLineLeft(i),
                    layout.getLineBaseline(i).toFloat(),
                    strokePaint
                )
            }
            canvas.restore()
        }

        // draw the default text
        super.onDraw(canvas)
    }

    fun updateStrokePaint() {
        // Copies the current text paint; later text size or typeface changes reach the outline
        // only after this runs again.
        strokePaint.set(paint)
        strokePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeMiter = 10f
            this.strokeWidth = this@OutlinedTextView.strokeWidth
            color = strokeColor
        }
    }

    fun setBackgroundEnabled(isEnabled: Boolean) {
        // Skipping equal values avoids a needless redraw.
        if (backgroundEnabled != isEnabled) {
            backgroundEnabled = isEnabled
            invalidate()
        }
    }

    fun setStrokeColor(@ColorInt color: Int) {
        if (strokeColor != color) {
            strokeColor = color
            updateStrokePaint()
            invalidate()
        }
    }

    fun setStrokeWidth(width: Float) {
        if (strokeWidth != width) {
            strokeWidth = width
            updateStrokePaint()
            invalidate()
        }
    }
}

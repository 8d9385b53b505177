/*
 * Turns each Compose draw call into one call on the canvas in drawParams, with a paint prepared
 * for that call. Solid-color draws get their paint from drawWithPaint, and brush and image draws
 * get theirs from fillPaintOf or configureFillPaint. All of these take a paint from obtainPaint,
 * which keeps just one fill paint and one stroke paint per scope and reuses them. Because the
 * paints are shared, each preparation rewrites every property that an earlier draw may have
 * changed. Geometry arrives as Long values that each hold two floats, and the draw methods unpack
 * them into edge coordinates.
 */
package app.render

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.Image
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.PaintFactory
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import java.lang.Float.intBitsToFloat
import androidx.compose.ui.unit.LayoutDirection

class CanvasDrawScope(
    @JvmField val drawParams: DrawParams,
) : DrawScope, ContentDrawScope {
    /**
     * This serves as the scope's DrawContext and is built with a reference back to this scope.
     */
    @JvmField val canvasWrapper: CanvasWrapper = CanvasWrapper(this)
    /**
     * Scope-wide opacity that is multiplied into each draw's own alpha. The value 1.0 leaves draws
     * unchanged.
     */
    @JvmField var alpha: Float = 1.0f
    /**
     * Null until the first Stroke-style draw. After that, the same paint is reused for every
     * stroke draw.
     */
    @JvmField var strokePaint: Paint? = null
    @JvmField var fillPaint: Paint? = null

    override fun getDensity(): Float = drawParams.density.getDensity()

    override fun getFontScale(): Float = drawParams.density.getFontScale()

    override fun getLayoutDirection(): LayoutDirection = drawParams.layoutDirection

    override fun drawContent() { }

    override fun getDrawContext(): DrawContext = canvasWrapper

    /**
     * Prepares the shared paint for a solid color. Alpha is folded into the color itself, any
     * shader is removed, and the blend mode is always the default. The returned object is the
     * shared paint, so the caller must use it before the next draw reconfigures it.
     */
    fun drawWithPaint(
        color: Long,
        style: DrawStyle,
        alpha: Float,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ): Paint {
        val blendMode: Int = DrawScope.Companion.defaultBlendMode()
        val paint = obtainPaint(style)

        var materialColor = color
        // Example: a call alpha of 0.5 with a scope alpha of 0.8 gives 0.4, so a color whose own
        // alpha is 1.0 is copied with alpha 0.4. At exactly 1.0 the color is kept as given.
        val targetAlpha = alpha * this.alpha
        if (targetAlpha != 1.0f) {
            materialColor = Color.copy(materialColor, Color.alphaOf(materialColor) * targetAlpha, 0.0f, 0.0f, 0.0f, 14, null)
        }
        // Each property is compared before it is set, so values that are unchanged are not written
        // again.
        if (!Color.areEqual(paint.color, materialColor)) {
            paint.color = materialColor
        }
        // A brush draw may have left a shader on this shared paint. If it were kept, it would take
        // the place of the solid color.
        if (paint.shader != null) {
            paint.shader = null
        }
        if (paint.colorFilter != colorFilter) {
            paint.colorFilter = colorFilter
        }
        if (!FilterQuality.areEqual(paint.filterQuality, filterQuality)) {
            paint.filterQuality = filterQuality
        }
        if (!BlendMode.areEqual(paint.blendMode, blendMode)) {
            paint.blendMode = blendMode
        }
        return paint
    }

    /**
     * Brush and image draws come through here, and the blend mode is fixed to the default.
     */
    fun fillPaintOf(
        brush: Brush?,
        style: DrawStyle,
        alpha: Float,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ): Paint = configureFillPaint(brush, style, alpha, colorFilter, filterQuality, DrawScope.Companion.defaultBlendMode())

    /**
     * Unlike drawWithPaint, this puts alpha on the paint rather than into the color. With a brush,
     * the brush configures the paint from getSize_NH_jbRc() and the combined alpha. Without one,
     * the shader is cleared and the color is reset to baseColor.
     */
    fun configureFillPaint(
        brush: Brush?,
        style: DrawStyle,
        alpha: Float,
        colorFilter: ColorFilter?,
        filterQuality: Int,
        blendMode: Int
    ): Paint {
        val paint = obtainPaint(style)

        if (brush != null) {
            brush.applyTo(getSize_NH_jbRc(), paint, this.alpha * alpha)
        } else {
            if (paint.shader != null) {
                paint.shader = null
            }
            if (!Color.areEqual(paint.color, Color.Companion.baseColor())) {
                paint.color = Color.Companion.baseColor()
            }
            // Example: a scope alpha of 0.8 and a call alpha of 0.5 set the paint alpha to 0.4.
            paint.alpha = this.alpha * alpha
        }
        if (paint.colorFilter != colorFilter) {
            paint.colorFilter = colorFilter
        }
        if (!FilterQuality.areEqual(paint.filterQuality, filterQuality)) {
            paint.filterQuality = filterQuality
        }
        if (!BlendMode.areEqual(paint.blendMode, blendMode)) {
            paint.blendMode = blendMode
        }
        return paint
    }

    /**
     * Returns the single fill paint for Fill and the single stroke paint for a Stroke. Any other
     * style throws NoWhenBranchMatchedException. A new paint starts with the scope alpha it has at
     * creation.
     */
    fun obtainPaint(style: DrawStyle): Paint {
        if (style == Fill) {
            var p = fillPaint
            if (p == null) {
                p = PaintFactory.newPaint()
                p.style = PaintingStyle.Companion.fill()
                fillPaint = p
                p.alpha = alpha
            }
            return p
        }
        val s = style as? Stroke ?: throw NoWhenBranchMatchedException()
        var p = strokePaint
        if (p == null) {
            p = PaintFactory.newPaint()
            p.style = PaintingStyle.Companion.stroke()
            strokePaint = p
            p.alpha = alpha
        }
        // Every stroke attribute is copied from the style on each call. The one stroke paint
        // serves all stroke draws, whatever their widths, caps, miters, joins and path effects.
        if (p.strokeWidth != s.width) {
            p.strokeWidth = s.width
        }
        if (!StrokeCap.areEqual(p.strokeCap, s.cap)) {
            p.strokeCap = s.cap
        }
        if (p.strokeMiterLimit != s.miter) {
            p.strokeMiterLimit = s.miter
        }
        if (!StrokeJoin.areEqual(p.strokeJoin, s.join)) {
            p.strokeJoin = s.join
        }
        if (p.pathEffect != s.pathEffect) {
            p.pathEffect = s.pathEffect
        }
        return p
    }

    /**
     * Each packed Long holds x, or width, as float bits in its high 32 bits and y, or height, in
     * its low 32 bits. The right edge is left plus width and the bottom edge is top plus height.
     * Example: topLeft (10, 20) with size (100, 50) gives the box 10, 20, 110, 70.
     */
    override fun drawArc(
        color: Long,
        startAngle: Float,
        sweepAngle: Float,
        useCenter: Boolean,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ) {
        drawParams.canvas.drawArc(
            intBitsToFloat((topLeft shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((topLeft shr 32).toInt()) + intBitsToFloat((size shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()) + intBitsToFloat((size and 0xFFFFFFFFL).toInt()),
            startAngle,
            sweepAngle,
            useCenter,
            drawWithPaint(color, style, alpha, colorFilter, filterQuality)
        )
    }

    override fun drawRect(
        color: Long,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ) {
        drawParams.canvas.drawRect(
            intBitsToFloat((topLeft shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((topLeft shr 32).toInt()) + intBitsToFloat((size shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()) + intBitsToFloat((size and 0xFFFFFFFFL).toInt()),
            drawWithPaint(color, style, alpha, colorFilter, filterQuality)
        )
    }

    /**
     * A Stroke style still gets the stroke paint here, because fillPaintOf goes through
     * obtainPaint.
     */
    override fun drawBrushRect(
        brush: Brush,
        topLeft: Long,
        size: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ) {
        drawParams.canvas.drawRect(
            intBitsToFloat((topLeft shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((topLeft shr 32).toInt()) + intBitsToFloat((size shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()) + intBitsToFloat((size and 0xFFFFFFFFL).toInt()),
            fillPaintOf(brush, style, alpha, colorFilter, filterQuality)
        )
    }

    /**
     * cornerRadius is unpacked in the same way into an x radius and a y radius.
     */
    override fun drawRoundRect(
        color: Long,
        topLeft: Long,
        size: Long,
        cornerRadius: Long,
        style: DrawStyle,
        alpha: Float,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ) {
        drawParams.canvas.drawRoundRect(
            intBitsToFloat((topLeft shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((topLeft shr 32).toInt()) + intBitsToFloat((size shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()) + intBitsToFloat((size and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((cornerRadius shr 32).toInt()),
            intBitsToFloat((cornerRadius and 0xFFFFFFFFL).toInt()),
            drawWithPaint(color, style, alpha, colorFilter, filterQuality)
        )
    }

    override fun drawBrushRoundRect(
        brush: Brush,
        topLeft: Long,
        size: Long,
        cornerRadius: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ) {
        drawParams.canvas.drawRoundRect(
            intBitsToFloat((topLeft shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((topLeft shr 32).toInt()) + intBitsToFloat((size shr 32).toInt()),
            intBitsToFloat((topLeft and 0xFFFFFFFFL).toInt()) + intBitsToFloat((size and 0xFFFFFFFFL).toInt()),
            intBitsToFloat((cornerRadius shr 32).toInt()),
            intBitsToFloat((cornerRadius and 0xFFFFFFFFL).toInt()),
            fillPaintOf(brush, style, alpha, colorFilter, filterQuality)
        )
    }

    /**
     * The packed center is passed to the canvas without being unpacked.
     */
    override fun drawCircle(
        color: Long,
        radius: Float,
        center: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ) {
        drawParams.canvas.drawCircle_9KIMszo(
            center,
            radius,
            drawWithPaint(color, style, alpha, colorFilter, filterQuality)
        )
    }

    override fun drawBrushCircle(
        brush: Brush,
        radius: Float,
        center: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ) {
        drawParams.canvas.drawCircle_9KIMszo(
            center,
            radius,
            fillPaintOf(brush, style, alpha, colorFilter, filterQuality)
        )
    }

    override fun drawBrushPath(
        path: Path,
        brush: Brush,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ) {
        drawParams.canvas.drawPath(
            path,
            fillPaintOf(brush, style, alpha, colorFilter, filterQuality)
        )
    }

    override fun drawPath(
        path: Path,
        color: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ) {
        drawParams.canvas.drawPath(
            path,
            drawWithPaint(color, style, alpha, colorFilter, filterQuality)
        )
    }

    /**
     * With a null brush, the paint carries only the combined alpha, the filter, the filter quality
     * and the default blend mode. topLeft stays packed.
     */
    override fun drawImage(
        image: Image,
        topLeft: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        filterQuality: Int
    ) {
        drawParams.canvas.drawImage_d_4ec7I(
            image,
            topLeft,
            fillPaintOf(null, style, alpha, colorFilter, filterQuality)
        )
    }

    /**
     * This is the only draw that uses a blend mode supplied by the caller. All four offsets and
     * sizes go to the canvas packed.
     */
    override fun drawImageRect(
        image: Image,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        dstSize: Long,
        alpha: Float,
        style: DrawStyle,
        colorFilter: ColorFilter?,
        filterQuality: Int,
        blendMode: Int
    ) {
        drawParams.canvas.drawImageRect_HPBpro0(
            image,
            srcOffset,
            srcSize,
            dstOffset,
            dstSize,
            configureFillPaint(null, style, alpha, colorFilter, filterQuality, blendMode)
        )
    }
}

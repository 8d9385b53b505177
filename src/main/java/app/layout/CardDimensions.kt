package app.layout

import android.graphics.Rect
import app.util.getDisplayMetrics2

/**
 * Where a video of the given pixel size shows on the screen once it is scaled to fit, and the
 * inset in dp that overlay cards keep from its edges. A size without width or height fills the
 * screen.
 */
class CardDimensions(private val videoWidth: Int, private val videoHeight: Int) {

    fun contentRect(): Rect {
        val metrics = getDisplayMetrics2()
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        if (videoWidth <= 0 || videoHeight <= 0) {
            return Rect(0, 0, screenWidth, screenHeight)
        }
        val scale = minOf(screenWidth.toFloat() / videoWidth, screenHeight.toFloat() / videoHeight)
        val width = (videoWidth * scale).toInt()
        val height = (videoHeight * scale).toInt()
        val left = (screenWidth - width) / 2
        val top = (screenHeight - height) / 2
        return Rect(left, top, left + width, top + height)
    }

    fun contentPaddingDp(): Float = CONTENT_PADDING_DP

    private companion object {
        const val CONTENT_PADDING_DP = 24f
    }
}

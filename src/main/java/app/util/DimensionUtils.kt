package app.util

/**
 * Density-independent pixels to pixels, by the display metrics DisplayUtilsKt reads.
 */
object DimensionUtils {

    fun dpToPx(dp: Float): Int = app.util.dpToPx(dp)

    fun toPx(dp: Float): Int = app.util.dpToPx(dp)

    fun toPxFloat(dp: Float): Float = dp * getDisplayMetrics2().density
}

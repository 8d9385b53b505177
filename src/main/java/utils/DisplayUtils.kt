package utils

import app.util.DimensionUtils

object DisplayUtils {

    /** These dp in pixels, unrounded, by the display's density. */
    fun dp(value: Float): Float = DimensionUtils.toPxFloat(value)
}

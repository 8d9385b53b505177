/*
 * Converts between dp and pixels with the system display density, rounding to the nearest int; at
 * density 2.0, 10.3 dp gives 21 px.
 */
package app.util

import android.content.res.Resources
import android.util.DisplayMetrics

fun dpToPx(dp: Float): Int {
    val displayMetrics = getDisplayMetrics2()
    return Math.round(dp * displayMetrics.density)
}

fun getDisplayMetrics2(): DisplayMetrics {
    return Resources.getSystem().displayMetrics
}

fun pxToDp(px: Float): Int {
    val displayMetrics = getDisplayMetrics2()
    return Math.round(px / displayMetrics.density)
}

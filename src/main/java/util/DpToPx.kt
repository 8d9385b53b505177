package util

import app.util.getDisplayMetrics2

/** These dp in whole pixels, by the display's density (as app.util.dpToPx). */
fun Float.dpToPx(): Int = app.util.dpToPx(this)

/** These dp in pixels, unrounded, for translations. */
val Float.dpToPx: Float
    get() = this * getDisplayMetrics2().density

package display

import android.content.Context
import android.graphics.Point

/**
 * The screen of the given context's display.
 */
object ScreenMetrics {

    /** The screen's width (x) and height (y) in pixels. */
    fun sizeOf(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}

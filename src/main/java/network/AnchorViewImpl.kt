package network

import android.content.Context
import android.graphics.Point
import android.view.View

/**
 * Anchors to a view when one is given, otherwise to the whole display of the context.
 */
class AnchorViewImpl(private val context: Context?, view: View?) : AnchorView<View?>(view) {

    // The view's top-left corner on screen; the display's own corner when there is no view.
    override fun getOffset(): Point {
        val anchor = view ?: return Point(0, 0)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        return Point(location[0], location[1])
    }

    // Width over height; 0 when the height is not known yet.
    override fun getAspectRatio(): Float {
        val anchor = view
        val metrics = context?.resources?.displayMetrics
        val width = anchor?.width ?: metrics?.widthPixels ?: 0
        val height = anchor?.height ?: metrics?.heightPixels ?: 0
        return if (height > 0) width.toFloat() / height else 0f
    }
}

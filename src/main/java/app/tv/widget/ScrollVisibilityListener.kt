package app.tv.widget

import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Listener for monitoring visibility changes of views within a [NestedScrollView].
 * This listener keeps track of whether the specified views are visible within the scrolled area
 * and invokes a callback when their visibility state changes.
 *
 * @param views A list of views to monitor for visibility changes.
 */
internal abstract class ScrollVisibilityListener(
    views: List<View>,
    private val scrollCallback: ((NestedScrollView, Int, Int, Int, Int) -> Unit)? = null
) : NestedScrollView.OnScrollChangeListener {
    /**
     * Every view starts as not visible, so the first scroll reports each view that is already on
     * screen.
     */
    private val visibilityMap = mutableMapOf<View, Boolean>()

    init {
        views.forEach { visibilityMap.put(it, false) }
    }

    abstract fun onVisibilityChanged(view: View, isVisible: Boolean)

    /**
     * The check assumes each view's hit rect, which is relative to its parent, lines up with the
     * scroll view's drawing rect, which is offset by the scroll position.
     */
    override fun onScrollChange(parent: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val visibleRect = Rect().apply {
            parent.getDrawingRect(this)
        }

        visibilityMap.entries.forEach {
            val viewHitRect = Rect().apply {
                it.key.getHitRect(this)
            }
            // Partial overlap counts as visible, but edges that only touch do not.
            val intersect = Rect.intersects(visibleRect, viewHitRect)
            if (it.value != intersect) {
                visibilityMap[it.key] = intersect
                onVisibilityChanged(it.key, intersect)
            }
        }
        // The extra callback runs only after all visibility changes have been reported.
        scrollCallback?.invoke(parent, scrollX, scrollY, oldScrollX, oldScrollY)
    }
}

/*
 * Scrolls a RecyclerView to a position and then moves that item to the middle of the visible area,
 * using LinearLayoutManager offsets.
 */
package app.androidext

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.scrollToPositionCentered(position: Int) {
    scrollToPosition(position)
    // The post waits for the layout pass after scrollToPosition, so findViewByPosition can find
    // the child.
    post { centerItemPosition(position) }
}

private fun RecyclerView.centerItemPosition(position: Int) {
    (layoutManager as? LinearLayoutManager)?.let { lm ->
        val view = lm.findViewByPosition(position) ?: return
        // For example, a 1000px-tall list with no padding and a 200px item gives an offset of 400.
        val offset = if (lm.orientation == RecyclerView.HORIZONTAL) {
            // 水平滚动时：横向居中
            (width - paddingStart - paddingEnd - view.width) / 2
        } else {
            // 垂直滚动时：纵向居中
            (height - paddingTop - paddingBottom - view.height) / 2
        }
        lm.scrollToPositionWithOffset(position, offset)
    }
}

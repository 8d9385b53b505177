package app.ads

import androidx.recyclerview.widget.RecyclerView

/**
 * Finds the adapter positions of the first and last items shown in a RecyclerView, whatever its
 * layout manager (leanback's grid views have no findFirstVisibleItemPosition). An item counts as
 * shown when any part of its view lies inside the list's bounds. With no item shown both answer
 * RecyclerView.NO_POSITION.
 */
class VisibleItemFinder(private val recyclerView: RecyclerView) {

    fun findFirstVisibleItemPosition(): Int =
        visiblePositions().minOrNull() ?: RecyclerView.NO_POSITION

    fun findLastVisibleItemPosition(): Int =
        visiblePositions().maxOrNull() ?: RecyclerView.NO_POSITION

    private fun visiblePositions(): List<Int> {
        val width = recyclerView.width
        val height = recyclerView.height
        val positions = ArrayList<Int>()
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val shown = child.right > 0 && child.left < width && child.bottom > 0 && child.top < height
            if (!shown) continue
            val position = recyclerView.getChildAdapterPosition(child)
            if (position != RecyclerView.NO_POSITION) positions.add(position)
        }
        return positions
    }
}

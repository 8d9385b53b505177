/*
 * Reports each RecyclerView item impression once per key. After every scroll it checks the visible
 * range, and when a child is detached it checks that child's position. An item counts when the
 * subclass marks it eligible, its view holder is found and at least 30 percent of its height is
 * visible. Reported keys stay in a set that detach and reset clear. attach must be called before
 * anything is tracked.
 */
package impression

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ads.VisibleItemFinder

/**
 * Abstract impression tracker for RecyclerView items
 */
abstract class ImpressionTracker {

    private var recyclerView: RecyclerView? = null
    private val shownPositions = mutableSetOf<Int>()

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {}

        override fun onChildViewDetachedFromWindow(view: View) {
            val rv = recyclerView ?: return
            // The position is read while the view still belongs to the list, and the check is
            // posted to run after the detach callback finishes.
            val position = rv.getChildAdapterPosition(view)
            view.post { checkItem(position) }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            checkVisibleItems()
        }
    }

    fun attach(recyclerView: RecyclerView) {
        // Attaching the same RecyclerView again keeps its listeners and its recorded impressions.
        if (this.recyclerView == recyclerView) return

        detach()

        this.recyclerView = recyclerView
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Override to key impressions by something other than position, so that an item which changes
     * position keeps its key.
     */
    protected open fun getItemKey(position: Int): Int = position

    fun detach() {
        recyclerView?.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView?.removeOnScrollListener(scrollListener)

        recyclerView = null
        shownPositions.clear()
    }

    protected fun getRecyclerView(): RecyclerView? = recyclerView

    private fun isViewVisible(view: View): Boolean {
        if (!view.isShown) return false

        val rect = Rect()
        val localVisible = view.getLocalVisibleRect(rect)

        if (!localVisible) return false

        // A zero-height view counts as not visible. For example, 60 of 200 px visible gives 0.3,
        // which passes the threshold.
        val visibleRatio = if (view.height > 0) {
            val visibleHeight = rect.height().toFloat()
            visibleHeight / view.height.toFloat()
        } else {
            0f
        }

        return visibleRatio >= 0.3f
    }

    fun reset() {
        shownPositions.clear()
        recyclerView?.post { checkVisibleItems() }
    }

    private fun checkVisibleItems() {
        val rv = recyclerView ?: return
        val layoutManager = VisibleItemFinder(rv)

        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        // NO_POSITION means nothing is laid out, so there is no range to scan.
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) return
        if (firstVisible > lastVisible) return

        for (position in firstVisible..lastVisible) {
            checkItem(position)
        }
    }

    /**
     * Check if cell can track impression
     */
    protected abstract fun isItemEligible(position: Int): Boolean

    private fun checkItem(position: Int) {
        if (position == RecyclerView.NO_POSITION) return

        val rv = recyclerView ?: return
        if (!isItemEligible(position)) return

        val holder = rv.findViewHolderForAdapterPosition(position) ?: return
        val view = holder.itemView

        if (!isViewVisible(view)) return

        // add returns false for a key already recorded, so each key fires onItemImpression at most
        // once until reset or detach.
        if (!shownPositions.add(getItemKey(position))) return

        onItemImpression(position)
    }

    protected abstract fun onItemImpression(position: Int)

    companion object
}

package app.render

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.children
import java.lang.ref.WeakReference

// Before each draw pass, records the hash codes of all views in the tree that are marked dirty.
internal class DirtyViewWatcher(
    rootView: View,
) : ViewTreeObserver.OnPreDrawListener {
    /**
     * Held weakly so this listener never keeps the view tree alive.
     */
    val rootRef = WeakReference(rootView)
    val dirtyViewIds = LinkedHashSet<Int>()

    /**
     * Walks depth-first; the linked set keeps first-seen order and drops repeated hashes.
     */
    fun collectDirtyViews(view: View) {
        if (view.isDirty()) {
            dirtyViewIds.add(view.hashCode())
        }
        (view as? ViewGroup)?.children?.forEach { collectDirtyViews(it) }
    }

    override fun onPreDraw(): Boolean {
        // Cleared first so the set reflects only the current draw pass.
        dirtyViewIds.clear()
        rootRef.get()?.let { collectDirtyViews(it) }
        // Returning true lets the draw proceed.
        return true
    }
}

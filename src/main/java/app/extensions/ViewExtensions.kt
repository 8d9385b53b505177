/*
 * Leanback helpers that run a grid or adapter call inside runCatching, so any exception it throws
 * is discarded instead of propagating to the caller.
 */
package app.extensions

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.DiffCallback

/**
 * On failure the selection simply stays where it was.
 */
fun BaseGridView.tryScrollToPosition(position: Int, delta: Int) {
  runCatching {
    setSelectedPosition(position, delta)
  }
}

/**
 * If setItems throws, the adapter keeps its previous contents silently.
 */
fun <T : Any> ArrayObjectAdapter.tryUpdateItems(list: List<T>, callback: DiffCallback<T>) {
  runCatching {
    setItems(list, callback)
  }
}

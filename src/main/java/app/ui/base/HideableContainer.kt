/*
 * Wraps a ViewGroup whose subclass defines hiding; animated defaults to true.
 */
package app.ui.base

import android.view.ViewGroup

abstract class HideableContainer<T>(val container: ViewGroup) {
    abstract fun hide(animated: Boolean = true)
}

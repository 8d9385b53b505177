/*
 * Declares callbacks for directional focus requests and for observing focus moves.
 */
package app.tv.widget

import android.graphics.Rect
import android.view.View

interface FocusSearchHandler {
    fun onRequestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean
    fun onFocusChanged(oldFocus: View?, newFocus: View?)
}

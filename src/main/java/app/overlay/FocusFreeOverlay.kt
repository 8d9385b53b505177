/*
 * Shows and hides a player overlay view that is kept from taking focus. The overlay and its inner
 * container are made non-focusable at construction. show and hide switch between VISIBLE and GONE
 * and return early when the view is already in that state. hide ignores its immediately flag.
 */
package app.overlay

import android.view.View
import android.view.ViewGroup
import app.ui.base.HideableContainer
import com.welsavo.app.brivetec.tv.R

class FocusFreeOverlay(container: ViewGroup) : HideableContainer<Unit>(
    container
) {
    private val overlayView = container.findViewById<ViewGroup>(R.id.player_focus_free_overlay)
    private val containerId: Int = overlayView.id

    init {
        overlayView?.isFocusable = false
        overlayView?.findViewById<View>(R.id.focus_free_overlay_container)?.isFocusable = false
    }

    fun show() {
        if (overlayView?.visibility == View.VISIBLE) {
            return
        }
        overlayView?.visibility = View.VISIBLE
    }

    override fun hide(immediately: Boolean) {
        if (overlayView?.visibility != View.VISIBLE) {
            return
        }
        overlayView?.visibility = View.GONE
    }
}

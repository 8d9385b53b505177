/*
 * Slides a label group, made of a text line and an optional hint, in and out of the player
 * container. show and hide check visibility first, so a repeated call in the same state does not
 * restart the animation.
 */
package app.overlay

import app.ui.base.HideableContainer
import animation.ViewAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.welsavo.app.brivetec.tv.R

class LabelViewHolder(container: ViewGroup) : HideableContainer<Unit>(container) {
    private val labelGroup = container.findViewById<ViewGroup>(R.id.player_container_label)
    private val hintView = this.labelGroup.findViewById<View>(R.id.player_container_label_hint)
    private val labelText = this.labelGroup.findViewById<TextView>(R.id.player_container_label_text_view)
    /**
     * show passes this distance negated, so the label slides the opposite way to the progress
     * panel, which uses the same dimension unnegated.
     */
    private val offset = container.resources.getDimension(R.dimen.player_container_translation)
    private val containerId = this.labelGroup.id

    override fun hide(immediately: Boolean) {
        if (labelGroup?.isVisible == false) return

        labelGroup?.let {
            ViewAnimator.slideOut(it, 3)
        }

    }

    fun setHintVisible(hintVisible: Boolean) {
        hintView?.visibility = when {
            hintVisible -> View.VISIBLE
            else -> View.GONE
        }
    }

    fun setLabel(label: String?) {
        labelText?.text = label
    }

    fun show() {
        if (labelGroup?.isVisible == true) return

        labelGroup?.let {
            ViewAnimator.slideIn(it, 3, offset = -offset)
        }

    }

}

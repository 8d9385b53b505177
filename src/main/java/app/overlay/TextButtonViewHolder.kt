/*
 * Fades a text message and its single button in and out; clicking the button sends CancelAlert to
 * the store. Unlike the other overlays here, show and hide do not check visibility first, so every
 * call starts a new fade.
 */
package app.overlay

import app.ui.base.HideableContainer
import app.store.Store
import app.playback6.AlertAction
import animation.ViewAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welsavo.app.brivetec.tv.R

class TextButtonViewHolder(rootView: ViewGroup, store: Store<*>) : HideableContainer<Unit>(rootView) {
    private val rootGroup = rootView.findViewById<ViewGroup>(R.id.player_container_text_button)
    private val titleText = this.rootGroup.findViewById<TextView>(R.id.player_container_text_button_title)
    private val button = this.rootGroup.findViewById<View>(R.id.player_container_text_button_button)
    private val containerId = this.rootGroup.id

    init {
        button?.setOnClickListener { store.dispatch(AlertAction.CancelAlert) }
    }

    override fun hide(immediately: Boolean) {
        // Focus moves only after a fade finishes: show focuses the button once it has faded in,
        // and hide clears that focus once it has faded out.
        rootGroup?.let { ViewAnimator.fadeOut(it, onEnd = { clearFocusFor() }) }
    }

    private fun clearFocusFor() {
        button?.clearFocus()
    }

    private fun requestFocusFor() {
        button?.requestFocus()
    }

    fun setText(text: String?) {
        titleText?.text = text
    }

    fun show() {
        rootGroup?.let { ViewAnimator.fadeIn(it, onEnd = { requestFocusFor() }) }
    }

}

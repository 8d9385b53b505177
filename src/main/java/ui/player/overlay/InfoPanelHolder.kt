/*
 * Drives a two-button info panel taken from the player screen's subtitle slot. It fills a caption
 * and a list of text rows, fades the panel in or out over 300 ms, and turns clicks into
 * DeviceLimitAction dispatches to the store. The secondary button dispatches Dismiss and the
 * primary dispatches Begin. Rows are removed both before a new list is set and after a fade-out
 * finishes, so a hidden panel holds no old rows.
 */
package ui.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.playback.state.DeviceLimitAction
import app.store.Store
import app.ui.base.HideableContainer
import app.ui.binding.DialogActionsBinding
import app.ui.binding.TvPlayerScreenBinding
import com.welsavo.app.brivetec.tv.R

class InfoPanelHolder(rootView: View, private val store: Store<*>) : HideableContainer<Unit>(
    rootView as ViewGroup
) {
    private val binding = TvPlayerScreenBinding.bind(rootView)
    /**
     * The dialog views already exist inside the player screen, so binding here creates nothing
     * new.
     */
    private val infoBinding = DialogActionsBinding.bind(binding.subtitleBinding.root)
    private val rootId: Int = infoBinding.root.id

    init {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        infoBinding.secondaryButton.setOnClickListener(::onRetryClicked)
        infoBinding.primaryButton.setOnClickListener(::onCloseClicked)
    }

    override fun hide(hidden: Boolean) {
        val layout = infoBinding.root
        // The flag is not read; every call animates, and the GONE state and row clearing wait
        // until the 300 ms fade ends.
        layout.animate().alpha(0f).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    layout.visibility = View.GONE
                    clearInfoViews()
                }
            })
            .start()
    }

    fun show() {
        val layout = infoBinding.root
        layout.animate().alpha(1f).setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                // Visibility switches on when the fade starts, and focus goes to the secondary
                // button so key input lands there first.
                override fun onAnimationStart(animation: Animator) {
                    layout.visibility = View.VISIBLE
                    infoBinding.secondaryButton.requestFocus()
                }
            })
            .start()
    }

    private fun onRetryClicked(view: View) {
        store.dispatch(DeviceLimitAction.Dismiss)
    }

    private fun onCloseClicked(view: View) {
        store.dispatch(DeviceLimitAction.Begin)
    }

    fun setTitle(title: String) {
        infoBinding.captionText.text = title
    }

    fun setInfoList(infoList: List<String>) {
        clearInfoViews()
        // Each string gets its own item_info_row; a root that is not a TextView is dropped without
        // being added.
        infoList.forEach { info ->
            val infoText =
                LayoutInflater.from(infoBinding.contentLayout.context)
                    .inflate(R.layout.item_info_row, infoBinding.contentLayout, false)
            (infoText as? TextView)?.apply {
                text = info
                infoBinding.contentLayout.addView(this)
            }
        }
    }


    private fun clearInfoViews() {
        infoBinding.contentLayout.removeAllViewsInLayout()
    }
}

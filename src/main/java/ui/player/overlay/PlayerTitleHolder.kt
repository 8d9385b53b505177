/*
 * Controls the player's title bar. setTitle fills its label, showWithAnimation fades the bar in
 * and gives focus to its action button, and hide fades it out and collapses it. Clicking the
 * action button dispatches ErrorAction.DismissError to the shared store.
 */
package ui.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import app.playback.state.ErrorAction
import app.store.Store
import app.ui.base.HideableContainer
import app.ui.binding.ActionBarBinding
import app.ui.binding.TvPlayerScreenBinding

class PlayerTitleHolder(
    private val rootView: View,
    private val store: Store<*>
) : HideableContainer<Unit>(rootView as ViewGroup) {

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE
    }

    private val index: Int = -1
    private val rootBinding: TvPlayerScreenBinding = TvPlayerScreenBinding.bind(rootView)
    private val titleBinding: ActionBarBinding = ActionBarBinding.bind(rootBinding.bottomBinding.root)

    init {
        setupClick()
    }

    /**
     * useAnimation is not read here: the bar always fades to alpha 0 over 300 ms and becomes GONE
     * only once the fade ends.
     */
    override fun hide(useAnimation: Boolean) {
        val view = titleBinding.root
        view.animate()
            .alpha(0f)
            .setDuration(300L)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.setVisibility(HIDDEN_VISIBILITY)
                }
            })
            .start()
    }

    fun setTitle(title: String) {
        titleBinding.labelText.setText(title)
    }

    fun showWithAnimation() {
        val view = titleBinding.root
        // Alpha is reset to 0 first, so the fade always starts fully transparent. Visibility
        // switches to VISIBLE only as the animation starts, and the button takes focus once it is
        // opaque.
        view.setAlpha(0.0f)
        view.animate()
            .alpha(1.0f)
            .setDuration(300L).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.setVisibility(View.VISIBLE)
                }
                override fun onAnimationEnd(animation: Animator) {
                    titleBinding.actionButton.requestFocus()
                }
            }).start()
    }

    private fun setupClick() {
        titleBinding.actionButton.setOnClickListener {
            store.dispatch(ErrorAction.DismissError)
        }
    }
}

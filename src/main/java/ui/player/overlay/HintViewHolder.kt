/*
 * Slides and fades a two-line hint panel from the player screen layout in and out of view, and
 * turns a click on it into a HideMessage dispatch to the store. show resets the panel to
 * hiddenTranslationY with zero alpha, then animates it down to rest over 600 ms, making it visible
 * at the start and focusing it at the end. hide runs the reverse and sets the panel GONE once it
 * finishes.
 */
package ui.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import app.playback.state.MessageAction
import app.store.Store
import app.ui.base.HideableContainer
import app.ui.binding.FrameTwoTextBinding
import app.ui.binding.TvPlayerScreenBinding
import util.dpToPx

class HintViewHolder(rootView: View, private val store: Store<*>) : HideableContainer<Unit>(rootView as ViewGroup) {
    companion object {
        /**
         * Shared by every instance: -172 dp converted to pixels, the offset above the resting
         * position where the panel starts and ends.
         */
        private var hiddenTranslationY = (-172f).dpToPx
    }

    private val rootBinding = TvPlayerScreenBinding.bind(rootView)
    private val contentBinding = FrameTwoTextBinding.bind(rootBinding.navigationBinding.root)

    private val viewId: Int

    init {
        bindClick()
        viewId = contentBinding.root.id
    }

    fun setTitle(text: String) {
        contentBinding.titleText.text = text
    }

    fun setSubtitle(text: CharSequence) {
        contentBinding.subtitleText.text = text
    }

    fun show() {
        fadeIn(contentBinding.root)
    }

    /**
     * The animate flag is not consulted; hiding always runs the 600 ms fade.
     */
    override fun hide(animate: Boolean) {
        fadeOut(contentBinding.root)
    }

    private fun bindClick() {
        contentBinding.root.setOnClickListener {
            // The click only dispatches; the panel is not hidden directly here.
            store.dispatch(MessageAction.HideMessage)
        }
    }

    private fun fadeOut(rootView: View?) {
        rootView?.run {
            animate()
                .alpha(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .translationY(hiddenTranslationY)
                .setDuration(600)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // GONE is applied only after the fade ends, so the panel stays laid out
                        // while it moves.
                        visibility = View.GONE
                    }
                }).start()
        }
    }

    private fun fadeIn(rootView: View?) {
        rootView?.run {
            // Resetting the start state first means each show begins from the hidden position,
            // even if an earlier fade-out did not finish.
            translationY = hiddenTranslationY
            alpha = 0f
            animate()
                .alpha(1f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .translationY(0f)
                .setDuration(600)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        requestFocus()
                    }
                    override fun onAnimationStart(animation: Animator) {
                        // Needed because a finished fade-out leaves the panel GONE.
                        setVisibility(View.VISIBLE)
                    }
                }).start()
        }
    }
}

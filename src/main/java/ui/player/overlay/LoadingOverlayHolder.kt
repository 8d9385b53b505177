/*
 * Controls a loading overlay bound from the player screen's left slot, which holds an overlay, an
 * animation, a message and a container. showDelayed fades the overlay in over 500 ms, hiding the
 * animation and container meanwhile. It then shows the animation and, one second later, dispatches
 * PlaybackCommand.SeekTo. hide fades a visible overlay out over 800 ms and restores the animation
 * and container before calling hide() again; otherwise it sets the root GONE directly.
 */
package ui.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import app.playback.state.PlaybackCommand
import app.store.Store
import app.ui.base.HideableContainer
import app.ui.binding.LottieOverlayBinding
import app.ui.binding.TvPlayerScreenBinding

class LoadingOverlayHolder(rootView: View, private val store: Store<*>) : HideableContainer<Unit>(
    rootView as ViewGroup
) {
    private val binding = TvPlayerScreenBinding.bind(rootView)
    private val loadingBinding = LottieOverlayBinding.bind(binding.leftBinding.root)
    private val rootId: Int = loadingBinding.root.id

    override fun hide(hidden: Boolean) {
        if (loadingBinding.overlay.visibility == View.VISIBLE) {
            fadeOutAndShowLoading()
        } else {
            loadingBinding.root.visibility = View.GONE
        }
    }

    fun setMessage(text: String) {
        loadingBinding.message.text = text
        // Text made only of whitespace counts as blank and hides the message.
        loadingBinding.message.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    }

    fun show() {
        loadingBinding.root.visibility = View.VISIBLE
    }

    fun showDelayed(delayMillis: Long) {
        // Show root view first
        show()

        loadingBinding.overlay.animate().alpha(1f).setDuration(500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    loadingBinding.animation.visibility = View.GONE
                    loadingBinding.container.visibility = View.GONE
                    loadingBinding.overlay.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    loadingBinding.animation.visibility = View.VISIBLE
                    // Posted on the overlay view, so with a full 500 ms fade the seek fires about
                    // 1500 ms after showDelayed is called. The delayMillis value is passed as
                    // SeekTo's argument.
                    loadingBinding.overlay.postDelayed({ store.dispatch(PlaybackCommand.SeekTo(delayMillis)) }, 1000)
                }
            }).start()
    }

    private fun fadeOutAndShowLoading() {
        loadingBinding.overlay.animate().alpha(0f).setDuration(800)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    loadingBinding.animation.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    loadingBinding.animation.visibility = View.VISIBLE
                    loadingBinding.container.visibility = View.VISIBLE
                    // The overlay ends at alpha 0 and GONE, so a later showDelayed fades it back
                    // up from 0.
                    loadingBinding.overlay.visibility = View.GONE
                    hide()
                }
            }).start()
    }
}

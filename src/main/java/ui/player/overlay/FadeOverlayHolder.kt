/*
 * Fades the player screen's seek bar in and out over 300 ms, binding to an already inflated screen
 * rather than inflating views. Hiding first moves focus to the input layout, and an animated
 * fade-out ends with FadeOutListener setting the bar GONE.
 */
package ui.player.overlay

import android.view.View
import android.view.ViewGroup
import app.store.Store
import app.ui.base.HideableContainer
import app.ui.binding.TvPlayerScreenBinding

class FadeOverlayHolder(rootView: View, private val store: Store<*>) : HideableContainer<Unit>(
    rootView as ViewGroup
) {
    private val binding = TvPlayerScreenBinding.bind(rootView)
    private val rootId: Int = binding.root.id

    override fun hide(animated: Boolean) {
        binding.inputLayout.requestFocus()
        binding.seekBarBinding.root.apply {
            if (!animated) {
                // The listener is cleared before cancel because cancelling still calls
                // onAnimationEnd, which would run a leftover FadeOutListener.
                animate().setListener(null).cancel()
                alpha = 0f
                visibility = View.GONE
            } else {
                animate().alpha(0f).setDuration(300)
                    .setListener(FadeOutListener(binding.seekBarBinding.root))
                    .start()
            }
        }
    }

    fun show() {
        binding.seekBarBinding.root.apply {
            // Detaching the listener stops an interrupted fade-out from setting the bar GONE after
            // this fade-in starts.
            animate().setListener(null)
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f).setDuration(300).start()
        }
    }
}

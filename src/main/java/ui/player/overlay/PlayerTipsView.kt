package ui.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import app.store.Store
import app.ui.base.HideableContainer
import app.ui.binding.TvPlayerScreenBinding
import com.welsavo.app.brivetec.tv.R

class PlayerTipsView(rootView: View, store: Store<*>) : HideableContainer<Unit>(rootView as ViewGroup) {
    private val store: Store<*> = store
    private val binding: TvPlayerScreenBinding = TvPlayerScreenBinding.bind(rootView)
    private val id = binding.playerControllerTips.id

    /**
     *  Fade out from opaque to transparent for 500 ms, while slightly scaling the icon.
     *  After the fade‐out, the icon is hidden.
     */
    private fun animateHide() {
        val imageView = binding.playerControllerTips
        // The old listener is dropped before cancel. Otherwise its onAnimationEnd could fire on
        // cancel and set GONE on the icon being shown again.
        imageView.animate().setListener(null).cancel() // Drop the previous listener and cancel any running animation

        // Reset the scale & alpha
        imageView.visibility = View.VISIBLE
        imageView.alpha = 1f
        // Each call restarts from full alpha and 80% scale, so repeated calls replay the whole
        // fade.
        imageView.scaleX = 0.8f
        imageView.scaleY = 0.8f

        // Animate to final scale & alpha=0
        imageView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .alpha(0f)
            .setDuration(500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Leaves alpha at 0 and scale at 1. The next animateHide resets both before
                    // animating.
                    imageView.visibility = View.GONE
                }
            })
            .start()
    }

    override fun hide(hidden: Boolean) {
        // Ignores the argument and always hides. A running fade is not cancelled and still ends
        // with GONE.
        binding.playerControllerTips.visibility = View.GONE
    }

    // Shows the first swipe icon and animates it to disappear
    fun showFirstIcon() {
        // Set drawable
        binding.playerControllerTips.setImageResource(R.drawable.tips_right_swiper)
        animateHide()
    }

    fun showSecondIcon() {
        binding.playerControllerTips.setImageResource(R.drawable.tips_left_swiper)
        animateHide()
    }

    fun showThirdIcon() {
        binding.playerControllerTips.setImageResource(R.drawable.tips_down_swiper)
        animateHide()
    }

    fun showFourthIcon() {
        binding.playerControllerTips.setImageResource(R.drawable.tips_up_swiper)
        animateHide()
    }

    companion object {
        // 定義設計尺寸 (單位：dp)
        const val spacingDp = 8
    }

}

/*
 * Inflates a title banner into the container and slides its label vertically, each way over 300
 * ms. show moves the label from 135 px above its place down to rest, and hide moves it back up.
 * The root becomes VISIBLE when the slide-in starts and GONE when the slide-out ends.
 */
package ui.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.HideableContainer
import app.ui.binding.SpaceTextBinding

class TitleBannerHolder(container: ViewGroup) : HideableContainer<Unit>(container) {
    private val binding = SpaceTextBinding.inflate(LayoutInflater.from(container.context), container, false)
    private val rootId: Int = binding.root.id

    init {
        container.addView(binding.root)
    }

    override fun hide(hidden: Boolean) {
        // Only the label moves; the root stays visible until the slide finishes.
        binding.label.animate().translationY(-135f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.root.visibility = View.GONE
                }
            })
            .start()
    }

    fun setTitle(title: String) {
        binding.label.text = title
    }

    fun show() {
        binding.label.apply {
            // Resetting to -135 first makes a banner that is already showing replay the slide-in
            // from the top.
            translationY = -135f
            animate().translationY(0f)
                .setDuration(300)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        binding.root.visibility = View.VISIBLE
                    }
                })
                .start()
        }
    }
}

/*
 * Sets a layout to GONE when an animation ends, so a view faded to zero alpha also leaves the
 * layout.
 */
package ui.player.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class FadeOutListener(private val layout: ConstraintLayout) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.visibility = View.GONE
    }
}

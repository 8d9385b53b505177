package animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * The player overlays' shared animations: fades, horizontal slides, and show/hide, which stop a
 * view's running animation before the caller starts its own. A slide-in keeps its offset under
 * the caller's key, so the matching slide-out moves the view back the same way.
 */
object ViewAnimator {
    private const val DURATION = 300L
    private val slideOffsets = mutableMapOf<Int, Float>()

    fun fadeIn(view: View, onEnd: (() -> Unit)? = null) {
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(DURATION).setListener(endListener { onEnd?.invoke() }).start()
    }

    fun fadeOut(view: View, onEnd: (() -> Unit)? = null) {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(DURATION).setListener(endListener {
            view.visibility = View.GONE
            onEnd?.invoke()
        }).start()
    }

    fun slideIn(view: View, key: Int, offset: Float, onEnd: (() -> Unit)? = null) {
        slideOffsets[key] = offset
        view.animate().cancel()
        view.translationX = offset
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().translationX(0f).alpha(1f).setDuration(DURATION)
            .setListener(endListener { onEnd?.invoke() }).start()
    }

    fun slideOut(view: View, key: Int, onEnd: (() -> Unit)? = null) {
        view.animate().cancel()
        view.animate().translationX(slideOffsets[key] ?: 0f).alpha(0f).setDuration(DURATION)
            .setListener(endListener {
                view.visibility = View.GONE
                onEnd?.invoke()
            }).start()
    }

    fun show(view: View) {
        view.animate().cancel()
    }

    fun hide(view: View) {
        view.animate().cancel()
    }

    private fun endListener(onEnd: () -> Unit) = object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEnd()
        }
    }
}

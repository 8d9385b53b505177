/*
 * Runs a timed preview over an ImageView. start fades the view out and starts a countdown, a later
 * tick fades it back in, and when the countdown finishes every registered callback runs. cancel
 * shows the view and stops the countdown. With the defaults, getDelay() is 1500 - 500 = 1000 ms,
 * so the countdown lasts 31000 ms with a 30500 ms tick interval.
 */
package ui.player.presenter

import android.os.CountDownTimer
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import app.androidext.fadeAlpha
import app.androidext.fadeVisibility

class PreviewOverlayController(
        private val previewDurationMs: Long = 30 * 1000L,
        private val fadeInDurationMs: Long = 1500L,
        private val fadeOutDurationMs: Long = 1500L,
        // Fade out operation takes time.
        // The start of the next preview operation must has a gap in between
        private val presentingOverlapGap: Long = 500L,
) : Presenter.OverlayController {
    private var targetView: View? = null
    private val listeners = mutableListOf<() -> Unit>()
    private var animator: ViewPropertyAnimator? = null
    /**
     * Clears the tracked animator when a fade completes; the Boolean is ignored.
     */
    private val onAnimationDone: (Boolean) -> Unit = { animator = null }
    private var countDown = PreviewCountDown(
            totalDuration = getDelay() + previewDurationMs,
            countDownInterval = getDelay() + previewDurationMs - presentingOverlapGap,
            controller = this,
    )

    override fun getDelay() = fadeOutDurationMs - presentingOverlapGap

    override fun start(withAnimate: Boolean) {
        // Cancelling first makes a repeated start begin a fresh countdown.
        countDown.cancel()
        hide(withAnimate)
        countDown.start()
    }

    override fun cancel(withAnimate: Boolean) {
        show(withAnimate)
        countDown.cancel()
    }

    override fun show(withAnimate: Boolean) = animateVisibility(true, withAnimate)

    fun hide(withAnimate: Boolean) = animateVisibility(false, withAnimate)

    override fun addCallback(callback: () -> Unit) {
        listeners.add(callback)
    }

    override fun removeCallback(callback: () -> Unit) {
        listeners.remove(callback)
    }

    override fun setView(view: View?) {
        // Any view that is not an ImageView is stored as null, which makes every visibility change
        // a no-op.
        targetView = view as? ImageView
    }

    private fun animateVisibility(show: Boolean, withAnimate: Boolean) {
        targetView?.run {
            // A running fade is cancelled so two animations never drive alpha at once.
            animator?.run {
                cancel()
                animator = null
            }
            if (withAnimate) {
                animator = if (show) {
                    fadeAlpha(0f, 1f, fadeInDurationMs, onAnimationDone)
                } else {
                    fadeVisibility(1f, 0f, fadeOutDurationMs, onAnimationDone)
                }
            } else {
                // Without animation, alpha and visibility are set together in one step.
                alpha = if (show) 1f else 0f
                visibility = if (show) View.VISIBLE else View.GONE
            }
        }
    }

    private class PreviewCountDown constructor(
            private val totalDuration: Long,
            private val countDownInterval: Long,
            private val controller: PreviewOverlayController,
    ) : CountDownTimer(totalDuration, countDownInterval) {

        override fun onFinish() {
            // PlayerPresenter registers its stopAction here, so finishing the countdown stops
            // playback.
            controller.listeners.forEach { it() }
        }

        override fun onTick(tick: Long) {
            // processed is the elapsed time. The tick at start has processed near 0 and is
            // skipped, while a tick at about 30500 ms with the defaults passes the check and shows
            // the view.
            val processed = totalDuration - tick
            // Skip the tick that fires right when the timer starts
            if (processed < 1000L) return
            controller.show()
        }
    }
}

/*
 * Contracts for the player presenter: playing a source with an optional delay, a policy that turns
 * base delay, elapsed time and duration into a start delay, and overlay control.
 */
package ui.player.presenter

import android.view.View

interface Presenter<Player, in Source> {

    fun play(source: Source, delay: Long = 0)

    fun interface DelayPolicy {
        fun computeDelay(
            baseDelay: Long,
            timeSinceLastPause: Long,
            fullDuration: Long,
        ): Long
    }

    interface OverlayController {
        fun start(withAnimate: Boolean = true)
        fun show(withAnimate: Boolean = true)
        fun cancel(withAnimate: Boolean = true)
        fun addCallback(callback: () -> Unit)
        fun removeCallback(callback: () -> Unit)
        fun getDelay(): Long
        fun setView(view: View?)
    }
}

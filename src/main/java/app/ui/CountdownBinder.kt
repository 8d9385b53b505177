/*
 * Runs a one-second countdown on a next-episode view. ChannelEvent.RefreshSchedule sets the
 * countdown, and ThumbnailState visibility decides when it runs. A schedule refresh replaces the
 * timer, but the new timer only ticks at once if the view is shown; otherwise the next show starts
 * it. Hiding the view, and the activity's pause, stop and destroy events, each cancel the timer
 * and drop it. The container's context must be an AppCompatActivity, or the cast in init throws.
 */
package app.ui

import android.os.CountDownTimer
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.overlay.NextEpisodeViewHolder
import app.playback6.ChannelEvent
import app.playback6.ThumbnailState
import app.store.Store

class CountdownBinder(
    container: ViewGroup,
    store: Store<*>
) : LifecycleObserver {
    private val view = NextEpisodeViewHolder(container, store)
    /**
     * Holds the timer that is waiting or counting down; it is null after it finishes or is
     * cancelled.
     */
    private var timer: CountDownTimer? = null
    /**
     * Mirrors the visibility from the last ThumbnailState.State and decides whether startTimer
     * starts the timer right away.
     */
    private var running = false

    inner class TickingTimer(millis: Long) : CountDownTimer(millis, 1000L) {
        /**
         * The parameter holds the milliseconds left, despite its name, and goes straight to the
         * view.
         */
        override fun onTick(tickInterval: Long) {
            view.setRemainingSeconds(tickInterval)
        }

        override fun onFinish() {
            // Clearing the reference keeps a later show from starting a finished timer again.
            timer = null
            view.setRemainingSeconds(0L)
        }
    }

    init {
        val activity = container.context as AppCompatActivity
        activity.lifecycle.addObserver(this)

        store.subscribeTo(ChannelEvent::class.java, ::handleTimerEvent)
        store.subscribeTo(ThumbnailState::class.java, ::handleStateEvent)
    }

    private fun handleTimerEvent(event: ChannelEvent) {
        if (event is ChannelEvent.RefreshSchedule) {
            cancelTimer()

            // A countdown of zero or less only unlocks the view and leaves no timer. For example,
            // 30000 ms locks the view, shows 30000 and then ticks down once a second.
            if (event.countdownMillis > 0) {
                view.setRemainingSeconds(event.countdownMillis)
                view.setLocked(true)
                startTimer(event.countdownMillis)
            } else {
                view.setLocked(false)
            }
        }
    }

    private fun handleStateEvent(event: ThumbnailState) {
        if (event is ThumbnailState.State) {
            running = event.isShow

            if (event.isShow) {
                view.show()
                // Starts a timer that RefreshSchedule built while the view was hidden.
                timer?.start()
            } else {
                view.hide()
                view.setLocked(false)

                cancelTimer()
            }
        } else if (event is ThumbnailState.Update) {
            event.thumbnailUrl?.let { view.loadImage(it) }
        }
    }

    private fun cancelTimer() {
        // Returns early when there is no timer; otherwise it cancels the timer and clears the
        // reference.
        timer?.cancel() ?: return
        timer = null
    }

    private fun startTimer(millis: Long) {
        val nextTimer = TickingTimer(millis)
        this.timer = nextTimer

        // While the view is hidden the timer is only stored; handleStateEvent starts it on the
        // next show.
        if (running) {
            nextTimer.start()
        }
    }

    /**
     * Pause, stop and destroy all cancel the timer, and nothing rebuilds it until the next
     * RefreshSchedule.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        cancelTimer()
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        cancelTimer()
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        cancelTimer()
    }
}

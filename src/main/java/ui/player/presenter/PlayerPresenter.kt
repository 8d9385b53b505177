/*
 * Drives a PlayerWrapper through loading, a delayed start and stopping, and ties it to an optional
 * OverlayController that runs a timed preview. play loads the item. The load callback records the
 * time and sets play-when-ready. onReady then asks the delay policy for a delay, may start the
 * overlay, and hands the delay to playAfterDelay, which acts at once or after an Rx timer observed
 * on the main thread. When the overlay finishes, its stopAction stops the player. play,
 * attachSurface and requirePlayer throw IllegalStateException until a player is attached.
 */
package ui.player.presenter

import android.content.Context
import android.view.SurfaceView
import app.player2.PlayerFactory
import app.player2.PlayerWrapper
import io.reactivex.rxjava3.disposables.Disposable
import media.Playable
import io.reactivex.rxjava3.core.Single as Call
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as UiSchedulers
import logging.Logger
import java.util.concurrent.TimeUnit

open class PlayerPresenter constructor(
        private val context: Context,
        presenter: Presenter.OverlayController?
) : Presenter<PlayerWrapper, Playable> {
    private val TAG = PlayerPresenter::class.java.simpleName

    private var player: PlayerWrapper? = null

    private var overlay: Presenter.OverlayController? = null

    // Time of the last media load, passed to the delay policy
    private var lastPauseTime: Long = -1L

    // Pending delayed-play subscription
    private var delayDisposable: Disposable? = null

    // This flag is used to stop repeatedly delay action
    private var isDelaying: Boolean = false

    // Chooses whether the overlay starts when ready or after the delay
    private var pendingOverlay = false

    /**
     * Never reassigned here, so the delay is always the overlay's getDelay(), or 0 without an
     * overlay.
     */
    private var delayPolicy: Presenter.DelayPolicy = ImmediateDelayPolicy()

    override fun play(source: Playable, delay: Long) {
        checkPlayer()
        player?.loadMediaItemAt(source, delay)
    }

    /**
     * Stopping first cancels the pending load, disposes the delay timer and resets the overlay
     * before the player is released. Afterwards play throws until another player is attached.
     */
    open fun release() {
        stop()
        player?.release()
        overlay?.run {
            setView(null)
            removeCallback(stopAction)
        }
        player = null
        overlay = null
    }

    open fun attachPlayer(player: PlayerWrapper) {
        this.player?.release()
        // Removing before adding keeps the listener from being registered twice on the same
        // wrapper.
        player.removePlayerListener(playerListener)
        player.addPlayerListener(playerListener)
        this.player = player
    }

    open fun attachOverlay(presenter: Presenter.OverlayController) {
        // Only the current overlay holds stopAction, so a replaced overlay can no longer stop the
        // player.
        overlay?.removeCallback(stopAction)
        presenter.addCallback(stopAction)
        overlay = presenter
    }

    open fun stop() {
        player?.cancelPendingLoad()
        player?.stop()
        // isDelaying is not cleared here; it stays set until the next onMediaItemLoaded.
        delayDisposable?.dispose()
        overlay?.cancel(false)
    }

    open fun attachSurface(surfaceView: SurfaceView) {
        checkPlayer()
        player?.run {
            clearVideoOutputs()
            setVideoSurfaceView(surfaceView)
        }
    }

    open fun requirePlayer(): PlayerWrapper {
        checkPlayer()
        return player!!
    }

    open fun createDefaultPlayer() {
        // A null result from PlayerFactory.create throws NullPointerException here.
        attachPlayer(PlayerFactory.create(context)!!)
    }

    private fun checkPlayer() {
        checkNotNull(player) { "Player cannot be null" }
    }

    /**
     * Kept as one lambda instance so the same reference is given to addCallback and
     * removeCallback.
     */
    private val stopAction = {
        stopPlayer()
    }

    private fun stopPlayer() {
        player?.stop()
    }

    /**
     * Play current media item after given milliseconds.
     *
     * @param ms The milliseconds of delay to play or no delay to play if ms == 0.
     */
    private fun playAfterDelay(ms: Long) {
        checkPlayer()
        // A timer that fires while the player is already playing does nothing.
        if (player?.isPlaying() == true) return
        if (ms == 0L) {
            player?.updatePlayWhenReady(false)
        } else {
            delayDisposable = (Call.timer(ms, TimeUnit.MILLISECONDS)
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe({
                        // pendingOverlay is false throughout this class, so this call starts
                        // nothing; the overlay was already started in onReady.
                        showOverlay(pendingOverlay)
                        playAfterDelay(0)
                    }, {
                        Logger.error(TAG, "Delay to play occur exception. ", it)
                    }))
        }
    }

    private fun showOverlay(withAnimate: Boolean) {
        if (withAnimate) overlay?.start()
    }

    private val playerListener: PlayerWrapper.PlayerCallback = object : PlayerWrapper.PlayerCallback {
        override fun onBuffering(playable: Playable?) {}

        override fun onReady(playable: Playable?) {
            if (isDelaying) return

            isDelaying = true
            // Example: with a PreviewOverlayController on its defaults, getDelay() is 1000, the
            // immediate policy returns 1000, and playAfterDelay schedules a 1000 ms timer. With no
            // overlay, the delay is 0 and the immediate branch runs.
            val delay = delayPolicy.computeDelay(
                baseDelay = overlay?.getDelay() ?: 0,
                timeSinceLastPause = System.currentTimeMillis() - lastPauseTime,
                fullDuration = player?.getDuration() ?: 0L,
            )
            Logger.d(TAG, "Ready to play with ${delay}s start delay.")
            showOverlay(!pendingOverlay)
            playAfterDelay(delay)
        }

        override fun onEnded(playable: Playable?) {
            // cancel() with its default animation shows the overlay again and stops its countdown.
            overlay?.cancel()
        }

        override fun onMediaItemLoaded(playable: Playable?) {
            isDelaying = false
            lastPauseTime = System.currentTimeMillis()
            player?.updatePlayWhenReady(true)
        }

        override fun onModeChanged(playable: Playable?, mode: Int) {
        }

        override fun onFirstBuffer(playable: Playable?) {}
    }

    init {
        // This runs after stopAction and playerListener are initialized, since both are declared
        // above it.
        presenter?.run { attachOverlay(this) }
    }

    /**
     * Default delay policy
     * always return a fixed delay
     */
    private class ImmediateDelayPolicy : Presenter.DelayPolicy {
        override fun computeDelay(
            baseDelay: Long,
            timeSinceLastPause: Long,
            fullDuration: Long,
        ): Long = baseDelay
    }
}

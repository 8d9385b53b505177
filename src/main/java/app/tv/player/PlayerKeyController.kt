/*
 * Turns remote-control key presses on the player container into store actions and runs an
 * inactivity timer that hides the on-screen controller. The constructor subscribes to navigation
 * actions and installs three container hooks: the key listener routes D-pad and center keys, the
 * unhandled-key hook takes Back and Escape, and the dispatch hook sees every key. Key-downs and
 * some navigation actions push onto hideSignal; once scheduleAutoHide has subscribed, six quiet
 * seconds lead to dismissOverlay. Every decision reads the store's state at the moment of the key.
 */
package app.tv.player

import android.view.KeyEvent
import android.view.View
import app.playback.state.ControllerEvent
import app.playback.state.PlayerNavigationAction
import app.store.Store
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import com.welsavo.app.brivetec.tv.widget.KeyEventInterceptLayout
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.disposables.Disposable

class PlayerKeyController(
    container: KeyEventInterceptLayout,
    private val store: Store<PlayerOfficialState>,
) {
    /**
     * Carries no value and replays nothing, so signals sent before scheduleAutoHide subscribes are
     * lost.
     */
    private val hideSignal: PublishSubject<Unit> = PublishSubject.create()
    private var disposable: Disposable? = null
    /**
     * Set by a repeat of a held Left or Right key and cleared by the next fresh press, so the
     * release after a hold does not also seek.
     */
    private var longPressing = false

    init {
        store.subscribeTo(PlayerNavigationAction::class.java, ::onPlayerEvent)

        container.setOnKeyListener(::handleKeyEvent)
        container.onUnhandledKeyEvent = ::handleUnhandledKey
        container.onKeyEventDispatch = ::onKeyEventDispatch
    }

    private fun onPlayerEvent(action: PlayerNavigationAction) {
        when (action) {
            is PlayerNavigationAction.PreviousEpisode -> {
                if (store.state.isControllerEnable) emitHide()
            }
            is PlayerNavigationAction.EpisodeSelector -> emitHide()
            else -> {}
        }
    }

    private fun handleKeyEvent(view: View, keyCode: Int, event: KeyEvent): Boolean {
        val isHorizontal = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        // Only key-downs pass, except Left and Right, whose key-ups must reach seekBy because a
        // short press seeks on release.
        if (event.action != KeyEvent.ACTION_DOWN && !isHorizontal) return false

        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_DOWN -> showControls()
            // Offsets are in milliseconds, so each short press moves 10 seconds back or forward.
            KeyEvent.KEYCODE_DPAD_LEFT -> seekBy(-10000L, event)
            KeyEvent.KEYCODE_DPAD_RIGHT -> seekBy(10000L, event)
            KeyEvent.KEYCODE_DPAD_CENTER,
            KeyEvent.KEYCODE_ENTER -> handleCenterKey(event)
            else -> false
        }
    }

    private fun handleUnhandledKey(event: KeyEvent?): Boolean {
        if (event == null || event.action != KeyEvent.ACTION_DOWN) return false

        val isEnabled = store.state.isControllerEnable
        val isShowing = store.state.isControllerShow
        val code = event.keyCode

        // Back or Escape is consumed only to hide a shown, enabled controller; otherwise false
        // lets the key keep its default handling.
        if ((code == KeyEvent.KEYCODE_BACK || code == KeyEvent.KEYCODE_ESCAPE) &&
            isShowing &&
            isEnabled
        ) {
            store.dispatch(ControllerEvent.HideController(false))
            return true
        }
        return false
    }

    private fun onKeyEventDispatch(event: KeyEvent?) {
        if (event != null && event.action == KeyEvent.ACTION_DOWN) {
            emitHide()
        }
    }

    private fun dismissOverlay(): Boolean {
        val player = store.state
        val controllerVisible = player.isControllerShow
        val isSeeking = player.isSeeking
        // A paused ad blocks hiding; e.g. isPlayWhenReady false with isAdPlaying true keeps the
        // controller up.
        val adBlocked = !player.isPlayWhenReady && player.isAdPlaying

        if (controllerVisible && !isSeeking && !adBlocked) {
            store.dispatch(ControllerEvent.HideController(false))
            return true
        }
        return false
    }

    // A short press seeks when the key is released; holding the key hands over to the controller instead.
    private fun seekBy(offsetInMillis: Long, event: KeyEvent): Boolean {
        val playerState = store.state.playerState
        if (playerState != null && playerState.isLive) return false

        val seekable = store.state.isSeekable
        if (!seekable) return false

        return when {
            // Tap trace for Right: the down with repeatCount 0 clears longPressing and is
            // consumed, then the up dispatches SeekBy(10000). A hold's repeat sets longPressing,
            // so its release seeks nothing.
            event.action == KeyEvent.ACTION_UP -> {
                if (longPressing) true
                else {
                    store.dispatch(ControllerEvent.SeekBy(offsetInMillis))
                    true
                }
            }
            event.repeatCount == 0 -> {
                longPressing = false
                true
            }
            else -> {
                longPressing = true
                handlePlayPause()
            }
        }
    }

    private fun showControls(): Boolean {
        return if (store.state.isControllerEnable) {
            store.dispatch(ControllerEvent.ShowController())
            true
        } else {
            false
        }
    }

    private fun handlePlayPause(): Boolean {
        if (!store.state.isControllerEnable) return false
        // While seeking the key is consumed without any dispatch; otherwise the controller is
        // shown before ControllerBack is dispatched.
        if (store.state.isSeeking) return true

        store.dispatch(ControllerEvent.ShowController())
        store.dispatch(ControllerEvent.ControllerBack)
        return true
    }

    private fun handleCenterKey(event: KeyEvent): Boolean {
        if (!store.state.isControllerEnable) return false
        // Repeats are swallowed, so holding the center key toggles play and pause only once.
        if (event.repeatCount > 0) return true
        store.dispatch(ControllerEvent.PlayPause())
        return true
    }

    private fun emitHide() { hideSignal.onNext(Unit) }

    // Dismisses the overlay once six seconds pass without a new signal.
    fun scheduleAutoHide() {
        // The hide runs on the main thread; the Boolean that dismissOverlay returns is dropped.
        disposable = hideSignal
            .debounce(6L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dismissOverlay() }
    }

    /**
     * Restarts the auto-hide countdown's subscription, dropping any earlier one.
     */
    fun reset() {
        disposable?.dispose()
        scheduleAutoHide()
    }

    fun release() {
        // After release no auto-hide fires until scheduleAutoHide runs again.
        store.dispatch(ControllerEvent.ControllerTap)
        disposable?.dispose()
        disposable = null
    }

    companion object
}

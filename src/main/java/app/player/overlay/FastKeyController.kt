/*
 * Turns remote-control key presses and store events into player actions, and runs an auto-hide
 * timer for the controller. The container's intercept, key-listener and unhandled-key hooks feed
 * the key handlers. Each handler reads store.state and dispatches ChannelAction values. Pushes
 * into activitySubject come from three sources: every key-down seen by the intercept hook, screen
 * dismissals, and the end of a channel switch. scheduleAutoHide must be called before those pushes
 * matter, because a PublishSubject drops emissions made while it has no subscriber.
 * isSwitchChannelInProgress is shared state: a channel change sets it, the next signal event or
 * reset() clears it, and while it is set the auto-hide is blocked.
 */
package app.player.overlay

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.view.KeyEvent
import app.playback6.ChannelAction
import app.playback6.ChannelEvent
import app.playback6.ScreenDismissal
import app.store.Store
import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastState
import com.welsavo.app.brivetec.tv.widget.KeyEventInterceptLayout
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.disposables.Disposable

class FastKeyController(
    container: KeyEventInterceptLayout,
    private val store: Store<PlayerFastState>
) {
    companion object



    /**
     * Each onNext restarts the five-second debounce window built in scheduleAutoHide.
     */
    private val activitySubject = PublishSubject.create<Unit>()
    private var hideDisposable: Disposable? = null
    /**
     * True from a dispatched ChangeChannelUp or ChangeChannelDown until the next NoSignal or
     * OnSignal event or reset(). While it is true, hideControllerIfIdle does nothing.
     */
    private var isSwitchChannelInProgress = false


    init {
        store.subscribeTo(ScreenDismissal::class.java) { action ->
            onPlaybackAction(action)
        }


        store.subscribeTo(ChannelEvent::class.java) { event ->
            onChannelEvent(event)
        }

        // Returning true from the listener consumes the key, and false lets the view system keep
        // dispatching it.
        container.setOnKeyListener { _, keyCode, event ->
            onKeyPress(keyCode, event)
        }
        container.onUnhandledKeyEvent = {
            onUnhandledKeyEvent(it)
        }
        container.onKeyEventDispatch = {
            onInterceptKeyEvent(it)
        }
    }

    private fun onPlaybackAction(predicate: ScreenDismissal){
        when(predicate){
            is ScreenDismissal.ScreenDismissed -> {
                // Dismissals restart the timer only while the controller is enabled.
                if (store.state.isControllerEnable) {
                    emitUserActivity()
                }
            }
        }

    }

    private fun onChannelEvent(event: ChannelEvent) {
        when (event) {
            is ChannelEvent.NoSignal,
            is ChannelEvent.OnSignal -> {
                // Only the first signal event after a channel change counts: it clears the flag
                // and restarts the window, so hiding is timed from the new channel's signal. E.g.
                // UP at t=0 and signal at t=7: a debounce firing before t=7 is ignored, and the
                // hide attempt runs at t=12.
                if(isSwitchChannelInProgress) {
                    isSwitchChannelInProgress = false
                    emitUserActivity()
                }
            }

            else -> {
                Unit
            }
        }
    }

    private fun onInterceptKeyEvent(keyEvent: KeyEvent?) {
        // Null and non-key-down events do nothing. Activity is emitted before the ad check, so
        // every key-down feeds the timer even when nothing is dispatched.
        if (keyEvent?.action == KeyEvent.ACTION_DOWN) {
            emitUserActivity()
            // While an ad is shown, up/down keys dispatch the WithAd channel actions, and other
            // keys only count as activity.
            if (store.state.isAdShow) {
                when (keyEvent.keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP,
                    KeyEvent.KEYCODE_CHANNEL_UP -> {
                        store.dispatch(ChannelAction.ChangeChannelUpWithAd())
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                        store.dispatch(ChannelAction.ChangeChannelDownWithAd())
                    }
                }
            }
        }
    }

    private fun onKeyPress(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Key-up events are left unconsumed. Repeats of a held key are still ACTION_DOWN, so they
        // run again.
        if (keyEvent.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        when (keyCode) {
            // LEFT and CENTER leave the when empty-handed and reach the final
            // handleDpadCenterKeyPressIfAvailable call.
            KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_DPAD_CENTER -> {}
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // RIGHT goes to the pause/resume logic only with a signal and a non-null episode;
                // otherwise it acts like CENTER.
                return if (store.state.hasSignal && store.state.episode != null) {
                    handleRightButtonKeyPressIfAvailable()
                } else {
                    handleDpadCenterKeyPressIfAvailable()
                }
            }
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_CHANNEL_UP -> {
                return store.state.run {
                    // The flag is set before dispatch, so a signal event raised during the
                    // dispatch still finds it set for onChannelEvent to clear.
                    if (isChangeChannelEnable) {
                        isSwitchChannelInProgress = true
                        store.dispatch(ChannelAction.ChangeChannelUp())
                        true
                    } else {
                        false
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                return store.state.run {
                    if (isChangeChannelEnable) {
                        isSwitchChannelInProgress = true
                        store.dispatch(ChannelAction.ChangeChannelDown())
                        true
                    } else {
                        false
                    }
                }
            }
            KeyEvent.KEYCODE_ENTER -> {
                return handleDpadCenterKeyPressIfAvailable()
            }
            else -> return false
        }
        return handleDpadCenterKeyPressIfAvailable()
    }

    /**
     * Handles keys no view consumed. Null events, key-up events and keys other than
     * back/escape/up/down return false.
     */
    private fun onUnhandledKeyEvent(keyEvent: KeyEvent?): Boolean {
        if (keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN) {
            val controllerEnable = store.state.isControllerEnable
            val isControllerShow = store.state.isControllerShow
            when (keyEvent.keyCode) {
                KeyEvent.KEYCODE_BACK,
                KeyEvent.KEYCODE_ESCAPE -> {
                    // Back consumes the key only when the controller is both shown and enabled.
                    // Otherwise it falls through to return false and keeps its default handling.
                    if (isControllerShow && controllerEnable) {
                        store.dispatch(ChannelAction.Rewind)
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_CHANNEL_UP -> {
                    // Same channel-change path as onKeyPress: up maps to handlePreviousSeek, down
                    // to handleNextSeek.
                    return handlePreviousSeek()
                }
                KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                    return handleNextSeek()
                }
            }
        }
        return false
    }

    /**
     * Down direction. When channel changes are enabled, it sets the switch flag, dispatches
     * ChangeChannelDown and returns true; otherwise it returns false.
     */
    private fun handleNextSeek(): Boolean {
        return store.state.run {
            if (isChangeChannelEnable) {
                isSwitchChannelInProgress = true
                store.dispatch(ChannelAction.ChangeChannelDown())
                true
            } else {
                false
            }
        }
    }

    private fun handlePreviousSeek(): Boolean {
        return store.state.run {
            if (isChangeChannelEnable) {
                isSwitchChannelInProgress = true
                store.dispatch(ChannelAction.ChangeChannelUp())
                true
            } else {
                false
            }
        }
    }

    /**
     * SkipForward goes out only while the controller is enabled but not shown; otherwise the key
     * stays unconsumed.
     */
    private fun handleDpadCenterKeyPressIfAvailable(): Boolean {
        if (store.state.run { isControllerEnable && !isControllerShow }) {
            store.dispatch(ChannelAction.SkipForward)
            return true
        }
        return false
    }

    /**
     * With the controller enabled: episode and controller both hidden gives Pause, episode hidden
     * with controller shown gives Resume, and a shown episode returns false.
     */
    private fun handleRightButtonKeyPressIfAvailable(): Boolean {
        if (!store.state.isControllerEnable) return false
        val isEpisodeShow = store.state.isEpisodeShow
        val isControllerShow = store.state.isControllerShow
        return if (!isEpisodeShow && !isControllerShow) {
            store.dispatch(ChannelAction.Pause)
            true
        } else if (!isEpisodeShow && isControllerShow) {
            store.dispatch(ChannelAction.Resume)
            true
        } else {
            false
        }
    }

    /**
     * debounce fires only after 5 seconds with no new activity, so presses at t=0 and t=3 give one
     * hideDelayed call near t=8. observeOn moves that call to the main thread before it touches
     * the store.
     */
    fun scheduleAutoHide() {
        // Tries to hide the controller 5 seconds after user activity
        hideDisposable = activitySubject
            .debounce(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::hideDelayed)
    }

    /**
     * Adapts hideControllerIfIdle to the Unit-typed subscriber and drops its Boolean result.
     */
    private fun hideDelayed(ignored: Unit) {
        hideControllerIfIdle()
    }

    private fun hideControllerIfIdle(): Boolean {
        // A pending channel switch postpones hiding. The signal event that clears the flag also
        // emits activity, so another attempt follows five seconds later.
        if (isSwitchChannelInProgress) {
            return false
        }
        val isControllerShow = store.state.isControllerShow
        val isAutoHideDisabled = store.state.isAutoHideDisabled
        // Hiding dispatches Rewind, the same action the back key uses, and only when the
        // controller is shown and auto-hide isn't disabled.
        if (isControllerShow && !isAutoHideDisabled) {
            store.dispatch(ChannelAction.Rewind)
            return true
        }
        return false
    }

    /**
     * Afterwards, activity emissions have no subscriber until scheduleAutoHide runs again.
     */
    fun disposeHideTimer() {
        hideDisposable?.dispose()
        hideDisposable = null
    }

    /**
     * Clears the switch flag and stops the timer. Auto-hide stays off until scheduleAutoHide is
     * called.
     */
    fun reset() {
        isSwitchChannelInProgress = false
        disposeHideTimer()
    }

    private fun emitUserActivity() {
        activitySubject.onNext(Unit)
    }

}

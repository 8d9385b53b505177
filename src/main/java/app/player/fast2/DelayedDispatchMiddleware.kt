/*
 * Schedules follow-up channel actions in response to certain player actions, while the triggering
 * action passes straight on down the middleware chain. Each follow-up is emitted after 100 ms and
 * dispatched on the Android main thread, so it never runs inside the dispatch that triggered it.
 */
package app.player.fast2

import com.welsavo.app.brivetec.tv.ui.player.fast.redux.PlayerFastState
import app.extensions.addTo
import app.playback6.ChannelAction
import app.playback6.ControlEvent
import app.playback6.PlaybackAction
import app.playback6.ScreenEvent
import app.player.redux.PlayerAction
import app.player.fast.program
import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class DelayedDispatchMiddleware : Middleware<PlayerFastState> {
    private val disposables = CompositeDisposable()

    /**
     * The when block only schedules side effects; the method returns whatever next.proceed
     * returns, because let discards the result of also.
     */
    override fun intercept(
        state: PlayerFastState,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<PlayerFastState>,
    ): ReduxAction = action.also {
        when (action) {
            is ScreenEvent.ScreenOpened -> scheduleDispatch(ChannelAction.FastForward, dispatchFunction)
            is PlayerAction.MediaReady -> {
                // MediaReady with isPlaying false, or with the control hint already shown,
                // schedules nothing.
                if (action.isPlaying && !state.isControlHintShowed) scheduleDispatch(ChannelAction.SkipForward, dispatchFunction)
            }
            is ControlEvent.Resume -> scheduleDispatch(ChannelAction.FastForward, dispatchFunction)
            is PlaybackAction.UpdateProgramData -> {
                // Schedule data without a current program triggers SkipForward under the same
                // control-hint condition.
                if (action.scheduleData.program == null && !state.isControlHintShowed) {
                    scheduleDispatch(ChannelAction.SkipForward, dispatchFunction)
                }
            }
            is ChannelAction.ChangeChannelUp,
            is ChannelAction.ChangeChannelDown -> scheduleDispatch(ChannelAction.SkipForward, dispatchFunction)
            is PlaybackAction.FetchNewScheduleBefore -> scheduleDispatch(ChannelAction.Rewind, dispatchFunction)
        }
    }.let { next.proceed(state, action, dispatchFunction) }


    private fun scheduleDispatch(action: ReduxAction, dispatchFunction: (ReduxAction) -> Unit) {
        // The delay runs on RxJava's default computation scheduler; observeOn moves the dispatch
        // back to the main thread, and each subscription is kept in disposables.
        Observable.just(Unit)
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dispatchDelayed(dispatchFunction, action, it) }
            .addTo(disposables)
    }

    private fun dispatchDelayed(dispatchFunction: (ReduxAction) -> Unit, action: ReduxAction, unit: Unit) {
        dispatchFunction.invoke(action)
    }
}

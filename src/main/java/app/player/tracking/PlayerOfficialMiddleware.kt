/*
 * Schedules controller show and hide actions in response to player, menu, episode-list, error,
 * device-limit and key actions. Apart from PlayerDetached, each response is sent through
 * dispatchDelayed, so it is dispatched about 100 ms later on the Android main thread, after the
 * triggering action has already gone down the chain. Actions that match no branch pass straight
 * through. Two imports are aliased: PlayStateChanged is the controller event PlayPause, while
 * PlayPause is the PlayerAction2 one, and PlaySkipCredit is PlayerAction's PlaySkipPrelude, while
 * PlaySkipPrelude is the PlayerAction2 one.
 */
package app.player.tracking

import app.playback.state.ControllerEvent.HideController
import app.playback.state.ControllerEvent.PlayPause as PlayStateChanged
import app.playback.state.ControllerEvent.ShowController
import app.playback.state.DeviceLimitAction.ReachMaxCapacity
import app.playback.state.EpisodeListAction.AbortEpisodeList
import app.playback.state.EpisodeListAction.SelectEpisode
import app.playback.state.ErrorAction.ShowErrorUi
import app.playback.state.PlayerAction.KeyDown
import app.playback.state.PlayerAction2.AbortSeeking
import app.playback.state.PlayerAction2.PlayFromStart
import app.playback.state.PlayerAction2.PlayNext
import app.playback.state.PlayerAction2.PlayNextEpisode
import app.playback.state.PlayerAction2.PlayPause
import app.playback.state.PlayerAction2.PlaySkipPrelude
import app.playback.state.PlayerAction2.ShowSubtitleMenu
import app.playback.state.PlaybackCommand.SeekTo
import app.playback.state.PlayerAction2.ShowSpeedMenu
import app.playback.state.PlayerAction2.ShowQualityMenu
import app.playback.state.QualityAction.SelectAutoQuality
import app.playback.state.PlayerAction.PlaySkipPrelude as PlaySkipCredit
import app.playback.state.SpeedAction.DismissSpeedMenu
import app.playback.state.SubtitleSettingsAction.AbortMainList
import app.player.redux.PlayerAction.PlayerDetached
import app.store.Middleware
import app.store.Next
import app.store.ReduxAction
import com.welsavo.app.brivetec.tv.ui.player.v3.redux.PlayerOfficialState
import app.player.focus.FocusOption
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PlayerOfficialMiddleware : Middleware<PlayerOfficialState> {

    override fun intercept(
        state: PlayerOfficialState,
        action: ReduxAction,
        dispatchFunction: (ReduxAction) -> Unit,
        next: Next<PlayerOfficialState>
    ): ReduxAction {

        // SelectEpisode, PlayNextEpisode and PlayNext send HideController(true), and the other
        // hide branches send HideController(false). DismissSpeedMenu, AbortMainList and
        // SelectAutoQuality show the controller with focus on SPEED, SUBTITLE_SETTINGS and QUALITY
        // respectively, while KeyDown passes its own focusOption. AbortEpisodeList and
        // AbortSeeking react only when byBackKey is true, and PlayerAction2's PlayPause reacts
        // only when isPlaying is true, with null counting as false.
        when (action) {
            is PlayerDetached -> {
                // Dispatched immediately, not delayed, and before PlayerDetached is passed to
                // next. If the state says the controller is already hidden, nothing is sent.
                if (state.isControllerShow) dispatchFunction(HideController(false))
            }

            is PlayStateChanged -> {
                // Comparing with false means that only a definite pause brings the controller
                // back. True or null leaves it alone.
                if (action.isPlaying == false) {
                    dispatchDelayed(ShowController(), dispatchFunction)
                }
            }

            is AbortEpisodeList -> if (action.byBackKey) dispatchDelayed(HideController(false), dispatchFunction)
            is SelectEpisode -> dispatchDelayed(HideController(true), dispatchFunction)

            is ShowErrorUi -> dispatchDelayed(HideController(false), dispatchFunction)

            is PlayPause -> if (action.isPlaying ?: false) dispatchDelayed(HideController(false), dispatchFunction)
            is SeekTo -> dispatchDelayed(HideController(false), dispatchFunction)
            is PlayFromStart -> dispatchDelayed(HideController(false), dispatchFunction)
            is AbortSeeking -> if (action.byBackKey) dispatchDelayed(HideController(false), dispatchFunction)

            is ShowSpeedMenu -> dispatchDelayed(HideController(false), dispatchFunction)
            is ShowSubtitleMenu -> dispatchDelayed(HideController(false), dispatchFunction)
            is ShowQualityMenu -> dispatchDelayed(HideController(false), dispatchFunction)
            is PlayNextEpisode -> dispatchDelayed(HideController(true), dispatchFunction)
            is PlayNext -> dispatchDelayed(HideController(true), dispatchFunction)
            is PlaySkipPrelude -> dispatchDelayed(HideController(false), dispatchFunction)

            is ReachMaxCapacity -> dispatchDelayed(HideController(false), dispatchFunction)

            is DismissSpeedMenu -> dispatchDelayed(ShowController(FocusOption.SPEED, false), dispatchFunction)
            is AbortMainList -> dispatchDelayed(ShowController(FocusOption.SUBTITLE_SETTINGS, false), dispatchFunction)
            is SelectAutoQuality -> dispatchDelayed(ShowController(FocusOption.QUALITY, false), dispatchFunction)
            is KeyDown -> dispatchDelayed(ShowController(action.focusOption, false), dispatchFunction)

            is PlaySkipCredit -> dispatchDelayed(HideController(false), dispatchFunction)
        }

        // Every action goes on to the next middleware unchanged, including those that scheduled a
        // delayed dispatch.
        return next.proceed(state = state, action = action, dispatchFunction = dispatchFunction)
    }

    /**
     * Emits a single item after 100 ms, switches to the main thread and dispatches the given
     * action. The caller does not wait, so intercept returns before the action is dispatched.
     */
    private fun dispatchDelayed(action: ReduxAction, dispatchFunction: (ReduxAction) -> Unit) {
        // Uses the RxJava 2 Observable and AndroidSchedulers packages, while BtsMiddleware uses
        // the RxJava 3 ones.
        Observable.just(Unit)
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { dispatchFunction(action) }
    }
}
